#!/usr/bin/env python3
"""Makes the sample data: the stories that are not written by hand, and what is derived from all of them.

Reads   src/main/assets/story1..3.json (written by hand, the bundled stories)
Writes  src/main/assets/stories_metadata.json.gz             bundled metadata of the 15 listed stories (METADATA)
        stubs/content/site/<host>/...                         what the content stand-in serves:
          storage.example/stories_metadata.json.gz, <id>.json.gz, <id>_version.json  (the downloaded copies;
            story4..story15 exist only here, made from NEW_STORIES: two chapter-less slides each)
          cdn.example/colorings/<slideId>[.small](.webp|.colored.webp|.texture.webp) (level files)
          images.example/preview(_colored)/<slideId>.4.0.webp, previews.example/preview_colored/...
          media-cdn.example/images|characters|proofs/..., cdn.example/characters|dialogs/...,
          storage.example/dialogs/..., media.example/proofs/...                     (pictures)
          media-cdn.example/music/music_<id>.mp3                                     (silent music)
          video-cdn.example/images/<id>/<video filename>                             (plain-colour MP4)

Titles and descriptions are in English, Spanish, German, French, Russian and Ukrainian (TEXTS); the
English titles are the stories list's story_title_N strings.

Level files are drawn from plain shapes: square, full size 256 px (".small": 128 px), regions of flat
colour separated by 2 px lines. The outline (.webp) is black lines on transparent; the region map
(.colored.webp) is the region colours with transparent lines; the texture (.texture.webp) is the
finished picture (region colours with a light stripe pattern). No region or texture colour is
exactly GRAY (0xFF888888), LTGRAY (0xFFCCCCCC) or transparent. Four scenes in nine palettes (three
written ones, then the same with their colour channels rotated) give 36 different pictures.

Needs cwebp and dwebp (Debian: apt-get install -y webp) and ffmpeg with libx264 (apt-get install -y
ffmpeg). Run from the project directory:
    python3 tools/make-sample-data.py
The outputs are committed; the build does not run this script.
"""
import copy
import glob
import gzip
import json
import math
import os
import struct
import subprocess
import tempfile
import zlib

ASSETS = "src/main/assets"
SITE = "stubs/content/site"
GRAY, LTGRAY = (0x88, 0x88, 0x88), (0xCC, 0xCC, 0xCC)

# The server has a newer story1 than the bundled one: one more slide published.
SERVER_CHANGES = {"story1": {"lastPublishedSlide": "stories/story1_05"}}
VERSIONS = {"story1": 2}  # the others 1

LANGS = ("En", "Es", "De", "Fr", "Ru", "Uk")
# id: (genre, titles, descriptions), each in LANGS order. The genre picker's three: story8 Detective,
# story9 Love story, story14 Fantasy.
TEXTS = {
    "story1": ("Detective",
               ("The Lost Garden", "El jardín perdido", "Der verlorene Garten", "Le jardin perdu",
                "Потерянный сад", "Загублений сад"),
               ("The old botanist is gone and her garden is locked. Ivy has one week to find out why.",
                "La vieja botánica ha desaparecido y su jardín está cerrado con llave. Ivy tiene una semana para averiguar por qué.",
                "Die alte Botanikerin ist verschwunden und ihr Garten ist verschlossen. Ivy hat eine Woche, um herauszufinden, warum.",
                "La vieille botaniste a disparu et son jardin est fermé à clé. Ivy a une semaine pour découvrir pourquoi.",
                "Старушка-ботаник исчезла, а её сад заперт. У Айви есть неделя, чтобы выяснить почему.",
                "Стара ботанікиня зникла, а її сад замкнено. Айві має тиждень, щоб з'ясувати чому.")),
    "story2": ("Other",
               ("Secrets of the Old Manor", "Los secretos de la vieja mansión", "Die Geheimnisse des alten Herrenhauses",
                "Les secrets du vieux manoir", "Тайны старой усадьбы", "Таємниці старого маєтку"),
               ("A manor on the hill, a candle that will not go out and a family that keeps its secrets.",
                "Una mansión en la colina, una vela que no se apaga y una familia que guarda sus secretos.",
                "Ein Herrenhaus auf dem Hügel, eine Kerze, die nicht erlischt, und eine Familie, die ihre Geheimnisse hütet.",
                "Un manoir sur la colline, une bougie qui ne s'éteint pas et une famille qui garde ses secrets.",
                "Усадьба на холме, свеча, которая не гаснет, и семья, хранящая свои тайны.",
                "Маєток на пагорбі, свічка, що не згасає, і родина, яка береже свої таємниці.")),
    "story3": ("Adventure",
               ("Midnight Express", "Expreso de medianoche", "Mitternachtsexpress", "Express de minuit",
                "Полуночный экспресс", "Опівнічний експрес"),
               ("The night train leaves at twelve. One passenger will not arrive.",
                "El tren nocturno sale a las doce. Un pasajero no llegará.",
                "Der Nachtzug fährt um zwölf ab. Ein Fahrgast wird nicht ankommen.",
                "Le train de nuit part à minuit. Un passager n'arrivera pas.",
                "Ночной поезд отправляется в двенадцать. Один пассажир не доедет.",
                "Нічний потяг вирушає о дванадцятій. Один пасажир не доїде.")),
    "story4": ("Fantasy",
               ("The Dragon and the Princess", "El dragón y la princesa", "Der Drache und die Prinzessin",
                "Le dragon et la princesse", "Дракон и принцесса", "Дракон і принцеса"),
               ("A princess who would rather read than marry, and a dragon who is tired of guarding gold.",
                "Una princesa que prefiere leer a casarse y un dragón cansado de custodiar oro.",
                "Eine Prinzessin, die lieber liest als heiratet, und ein Drache, der es leid ist, Gold zu bewachen.",
                "Une princesse qui préfère lire plutôt que se marier, et un dragon las de garder de l'or.",
                "Принцесса, которая больше любит читать, чем выходить замуж, и дракон, уставший охранять золото.",
                "Принцеса, яка воліє читати, ніж виходити заміж, і дракон, що втомився стерегти золото.")),
    "story5": ("Love story",
               ("Summer in Paris", "Verano en París", "Sommer in Paris", "Un été à Paris", "Лето в Париже",
                "Літо в Парижі"),
               ("Emma came to Paris for one summer of painting. She did not plan to fall in love.",
                "Emma vino a París a pasar un verano pintando. No tenía pensado enamorarse.",
                "Emma kam für einen Sommer zum Malen nach Paris. Verlieben wollte sie sich nicht.",
                "Emma est venue à Paris pour un été de peinture. Elle n'avait pas prévu de tomber amoureuse.",
                "Эмма приехала в Париж, чтобы провести лето за рисованием. Влюбляться она не собиралась.",
                "Емма приїхала до Парижа, щоб провести літо за малюванням. Закохуватися вона не планувала.")),
    "story6": ("Detective",
               ("The Silent Witness", "El testigo silencioso", "Der stumme Zeuge", "Le témoin silencieux",
                "Безмолвный свидетель", "Мовчазний свідок"),
               ("The only witness to the robbery is a parrot, and it will not say a word.",
                "El único testigo del robo es un loro, y no dice ni una palabra.",
                "Der einzige Zeuge des Raubes ist ein Papagei, und er sagt kein Wort.",
                "Le seul témoin du vol est un perroquet, et il ne dit pas un mot.",
                "Единственный свидетель ограбления — попугай, и он не говорит ни слова.",
                "Єдиний свідок пограбування — папуга, і він не каже ані слова.")),
    "story7": ("Other",
               ("Jazz Age Nights", "Noches de la era del jazz", "Nächte im Jazz-Zeitalter", "Nuits de l'âge du jazz",
                "Ночи эпохи джаза", "Ночі епохи джазу"),
               ("A singer, a trumpet and a club that opens only after midnight.",
                "Una cantante, una trompeta y un club que solo abre después de medianoche.",
                "Eine Sängerin, eine Trompete und ein Club, der erst nach Mitternacht öffnet.",
                "Une chanteuse, une trompette et un club qui n'ouvre qu'après minuit.",
                "Певица, труба и клуб, который открывается только после полуночи.",
                "Співачка, труба і клуб, що відчиняється лише після опівночі.")),
    "story8": ("Detective",
               ("The Enchanted Forest", "El bosque encantado", "Der verzauberte Wald", "La forêt enchantée",
                "Заколдованный лес", "Зачарований ліс"),
               ("Lanterns vanish from the enchanted forest one by one. Inspector Moss follows the tracks.",
                "Los faroles del bosque encantado desaparecen uno a uno. El inspector Moss sigue las huellas.",
                "Im verzauberten Wald verschwindet eine Laterne nach der anderen. Inspektor Moss folgt den Spuren.",
                "Les lanternes de la forêt enchantée disparaissent une à une. L'inspecteur Moss suit les traces.",
                "Фонари в заколдованном лесу исчезают один за другим. Инспектор Мосс идёт по следу.",
                "Ліхтарі в зачарованому лісі зникають один за одним. Інспектор Мосс іде слідами.")),
    "story9": ("Love story",
               ("Heroes of the City", "Héroes de la ciudad", "Helden der Stadt", "Les héros de la ville",
                "Герои города", "Герої міста"),
               ("Anna is a firefighter, Leo is a paramedic. They keep meeting at the same emergencies, and not by chance.",
                "Anna es bombera y Leo es paramédico. Siempre coinciden en las mismas emergencias, y no por casualidad.",
                "Anna ist Feuerwehrfrau, Leo ist Sanitäter. Sie treffen sich immer wieder bei denselben Einsätzen, und das nicht zufällig.",
                "Anna est pompière, Leo est ambulancier. Ils se retrouvent toujours sur les mêmes interventions, et ce n'est pas un hasard.",
                "Анна — пожарный, Лео — фельдшер. Они всё время встречаются на одних и тех же вызовах, и не случайно.",
                "Анна — пожежниця, Лео — парамедик. Вони раз у раз зустрічаються на тих самих викликах, і не випадково.")),
    "story10": ("Fantasy",
                ("A Winter Tale", "Un cuento de invierno", "Ein Wintermärchen", "Un conte d'hiver", "Зимняя сказка",
                 "Зимова казка"),
                ("On the longest night of the year, the snow begins to speak.",
                 "En la noche más larga del año, la nieve empieza a hablar.",
                 "In der längsten Nacht des Jahres beginnt der Schnee zu sprechen.",
                 "Pendant la nuit la plus longue de l'année, la neige se met à parler.",
                 "В самую длинную ночь года снег начинает говорить.",
                 "Найдовшої ночі року сніг починає говорити.")),
    "story11": ("Detective",
                ("The Missing Painting", "El cuadro desaparecido", "Das verschwundene Gemälde", "Le tableau disparu",
                 "Пропавшая картина", "Зникла картина"),
                ("A famous painting is gone from the museum, and a copy hangs in its place.",
                 "Un cuadro famoso ha desaparecido del museo y en su lugar cuelga una copia.",
                 "Ein berühmtes Gemälde ist aus dem Museum verschwunden, und an seiner Stelle hängt eine Kopie.",
                 "Un tableau célèbre a disparu du musée, et une copie est accrochée à sa place.",
                 "Из музея исчезла знаменитая картина, а на её месте висит копия.",
                 "З музею зникла відома картина, а на її місці висить копія.")),
    "story12": ("Adventure",
                ("Ocean Dreams", "Sueños del océano", "Ozeanträume", "Rêves d'océan", "Океанские мечты",
                 "Океанські мрії"),
                ("A small boat, an old map and an island that is on no other map.",
                 "Un barco pequeño, un mapa antiguo y una isla que no aparece en ningún otro mapa.",
                 "Ein kleines Boot, eine alte Karte und eine Insel, die auf keiner anderen Karte steht.",
                 "Un petit bateau, une vieille carte et une île qui ne figure sur aucune autre carte.",
                 "Маленькая лодка, старая карта и остров, которого нет ни на одной другой карте.",
                 "Маленький човен, стара мапа й острів, якого немає на жодній іншій мапі.")),
    "story13": ("Love story",
                ("The Last Letter", "La última carta", "Der letzte Brief", "La dernière lettre", "Последнее письмо",
                 "Останній лист"),
                ("Sixty years after it was written, a love letter finally reaches its address.",
                 "Sesenta años después de ser escrita, una carta de amor llega por fin a su destino.",
                 "Sechzig Jahre nachdem er geschrieben wurde, erreicht ein Liebesbrief endlich seine Adresse.",
                 "Soixante ans après avoir été écrite, une lettre d'amour arrive enfin à son adresse.",
                 "Через шестьдесят лет после написания любовное письмо наконец доходит до адресата.",
                 "Через шістдесят років після написання любовний лист нарешті доходить до адресата.")),
    "story14": ("Fantasy",
                ("Star Crossed", "Bajo una mala estrella", "Unter einem Unstern", "Sous une mauvaise étoile",
                 "Под несчастливой звездой", "Під нещасливою зорею"),
                ("A star falls into Lina's garden, and an old prophecy says she must give it back to the sky.",
                 "Una estrella cae en el jardín de Lina, y una antigua profecía dice que debe devolverla al cielo.",
                 "Ein Stern fällt in Linas Garten, und eine alte Prophezeiung sagt, dass sie ihn dem Himmel zurückgeben muss.",
                 "Une étoile tombe dans le jardin de Lina, et une ancienne prophétie dit qu'elle doit la rendre au ciel.",
                 "Звезда падает в сад Лины, и древнее пророчество гласит, что Лина должна вернуть её небу.",
                 "Зоря падає в сад Ліни, і давнє пророцтво каже, що дівчина мусить повернути її небу.")),
    "story15": ("Fiction",
                ("The Clockmaker", "El relojero", "Der Uhrmacher", "L'horloger", "Часовщик", "Годинникар"),
                ("Every clock in town stopped at the same minute, except the one in the clockmaker's window.",
                 "Todos los relojes de la ciudad se pararon en el mismo minuto, menos el del escaparate del relojero.",
                 "Alle Uhren der Stadt blieben in derselben Minute stehen, nur die im Schaufenster des Uhrmachers nicht.",
                 "Toutes les horloges de la ville se sont arrêtées à la même minute, sauf celle de la vitrine de l'horloger.",
                 "Все часы в городе остановились в одну и ту же минуту, кроме тех, что в витрине часовщика.",
                 "Усі годинники в місті зупинилися в одну й ту саму хвилину, крім того, що у вітрині годинникаря.")),
}

# Counts of the hand-written stories; the generated ones have two slides and nothing else.
COUNTS = {
    "story1": {"chapters": 2, "maxSlides": 4, "mainSlides": 4, "minSlides": 4, "totalSlides": 6, "mainDialogs": 1,
               "mainVideos": 1},
    "story2": {"chapters": 0, "maxSlides": 3, "mainSlides": 3, "minSlides": 3, "totalSlides": 3, "mainDialogs": 1,
               "mainVideos": 0},
    "story3": {"chapters": 0, "maxSlides": 2, "mainSlides": 2, "minSlides": 2, "totalSlides": 2, "mainDialogs": 0,
               "mainVideos": 0},
}
SERVER_METADATA = {"story1": {"maxSlides": 5, "mainSlides": 5, "totalSlides": 7}}

# The stories beyond the hand-written three, served only: per slide, (annotation, emotion); the first
# slide opens with the title.
NEW_STORIES = {
    "story4": [("The dragon has guarded this gold for three hundred years.", "thinking"),
               ("I came for your books, not for your gold.", "proud")],
    "story5": [("One summer, one sketchbook and no plans at all.", "happy"),
               ("He has been painting the same bridge all week.", "thinking")],
    "story6": [("The parrot saw everything. It will not talk.", "suspicious"),
               ("A green feather by the open safe.", "shocked")],
    "story7": [("The band plays until the sun comes up.", "excited"),
               ("Tonight the trumpet player did not come.", "fear")],
    "story8": [("Another lantern gone. That makes seven.", "suspicious"),
               ("Small footprints, and they glow.", "shocked")],
    "story9": [("Third fire this week, and there he is again.", "happy"),
               ("Coffee after the shift? Just coffee.", "regular")],
    "story10": [("The snow whispered my name tonight.", "fear"),
                ("Follow the footprints to the frozen lake.", "thinking")],
    "story11": [("The frame is old. The paint is still wet.", "suspicious"),
                ("Only three people had the key to this room.", "thinking")],
    "story12": [("The map shows an island where the sea is empty.", "excited"),
                ("Land ahead!", "happy")],
    "story13": [("A letter sent sixty years ago arrived this morning.", "shocked"),
                ("She still lives at the same address.", "happy")],
    "story14": [("Something bright fell into the garden.", "shocked"),
                ("It is warm, and it is humming.", "thinking")],
    "story15": [("Every clock stopped at the same minute.", "fear"),
                ("Except one.", "suspicious")],
}
# The stories list gives story14 and story15 story5's music (AmazonApi.loadStoryList).
MUSIC = {"story14": "story5", "story15": "story5"}


def new_story(sid):
    slides = []
    for number, (text, emotion) in enumerate(NEW_STORIES[sid], 1):
        annotations = [{"x": 350, "y": 1200, "text": text, "emotion": emotion, "position": "left"}]
        if number == 1:
            annotations.insert(0, {"x": 120, "y": 260, "text": TEXTS[sid][1][0], "emotion": "title_dark",
                                   "position": "none_left"})
        slides.append({"id": f"stories/{sid}_{number:02d}", "vector": False, "particle": None, "startChapterId": None,
                       "analyticsName": f"{sid}_{number:02d}", "characterIds": [], "proofIds": [],
                       "annotations": annotations, "conversation": None, "video": None})
    return {"id": sid, "isReleased": True, "lastPublishedSlide": None, "descriptionEn": TEXTS[sid][2][0],
            "chapters": [], "slides": slides, "dialogs": [], "videos": [], "characters": {}, "proofs": {}}


def metadata_entry(sid):
    genre, titles, descriptions = TEXTS[sid]
    entry = {"id": sid}
    entry.update({"title" + lang: text for lang, text in zip(LANGS, titles)})
    entry.update({"description" + lang: text for lang, text in zip(LANGS, descriptions)})
    n = len(NEW_STORIES.get(sid, ()))
    entry.update({"image": "cover", "genre": genre})
    entry.update(COUNTS.get(sid) or {"chapters": 0, "maxSlides": n, "mainSlides": n, "minSlides": n, "totalSlides": n,
                                     "mainDialogs": 0, "mainVideos": 0})
    entry["chapterNameEn"] = "Chapter"
    return entry


METADATA = [metadata_entry(f"story{n}") for n in range(1, 16)]


# ---------------------------------------------------------------- files

def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


def gz(text):
    return gzip.compress(text.encode("utf-8"), compresslevel=9, mtime=0)


def png(width, height, rgba):
    """rgba: list of rows, each a list of (r, g, b, a)."""
    raw = b"".join(b"\0" + bytes(c for px in row for c in px) for row in rgba)

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def webp(path, rgba):
    """Lossless, exact: every pixel (transparent ones included) comes back as written."""
    size = len(rgba)
    with tempfile.TemporaryDirectory() as tmp:
        src, back = os.path.join(tmp, "in.png"), os.path.join(tmp, "back.pam")
        write(src, png(size, size, rgba))
        os.makedirs(os.path.dirname(path), exist_ok=True)
        subprocess.run(["cwebp", "-quiet", "-lossless", "-exact", "-z", "9", src, "-o", path], check=True)
        subprocess.run(["dwebp", "-quiet", "-pam", path, "-o", back], check=True)
        data = open(back, "rb").read()
        pixels = data[data.index(b"ENDHDR\n") + 7:]
        assert pixels == bytes(c for row in rgba for px in row for c in px), path


# ---------------------------------------------------------------- level pictures

def rect(x0, y0, x1, y1):
    return lambda u, v: x0 <= u < x1 and y0 <= v < y1


def circle(cx, cy, r):
    return lambda u, v: (u - cx) ** 2 + (v - cy) ** 2 < r * r


def triangle(ax, ay, bx, by, cx, cy):
    def side(px, py, qx, qy, u, v):
        return (qx - px) * (v - py) - (qy - py) * (u - px)

    def inside(u, v):
        d1, d2, d3 = side(ax, ay, bx, by, u, v), side(bx, by, cx, cy, u, v), side(cx, cy, ax, ay, u, v)
        return not ((d1 < 0 or d2 < 0 or d3 < 0) and (d1 > 0 or d2 > 0 or d3 > 0))
    return inside


def below(f):
    return lambda u, v: v >= f(u)


# Scenes in unit coordinates: a list of (shape, colour), later shapes over earlier ones.
def scene_house(p):
    return [(rect(0, 0, 1, 1), p[0]), (below(lambda u: 0.68), p[1]), (circle(0.82, 0.17, 0.1), p[2]),
            (rect(0.2, 0.42, 0.62, 0.8), p[3]), (triangle(0.14, 0.43, 0.68, 0.43, 0.41, 0.2), p[4]),
            (rect(0.36, 0.6, 0.46, 0.8), p[5]), (rect(0.25, 0.5, 0.33, 0.58), p[6]),
            (rect(0.5, 0.5, 0.58, 0.58), p[6])]


def scene_tree(p):
    return [(rect(0, 0, 1, 1), p[0]), (below(lambda u: 0.75 - 0.08 * math.sin(u * 3.1)), p[1]),
            (rect(0.44, 0.45, 0.56, 0.85), p[5]), (circle(0.5, 0.36, 0.24), p[3]),
            (circle(0.42, 0.3, 0.05), p[2]), (circle(0.6, 0.42, 0.05), p[2]),
            (circle(0.15, 0.15, 0.07), p[6]), (circle(0.23, 0.13, 0.08), p[6])]


def scene_boat(p):
    return [(rect(0, 0, 1, 1), p[0]), (below(lambda u: 0.62 + 0.03 * math.sin(u * 12.6)), (0x3A, 0x7C, 0xC4)),
            (circle(0.18, 0.18, 0.1), p[2]), (triangle(0.25, 0.62, 0.8, 0.62, 0.7, 0.76), p[4]),
            (triangle(0.25, 0.62, 0.35, 0.76, 0.7, 0.76), p[4]),
            (rect(0.5, 0.2, 0.53, 0.62), p[5]), (triangle(0.55, 0.22, 0.55, 0.58, 0.8, 0.58), p[6]),
            (triangle(0.48, 0.3, 0.48, 0.58, 0.3, 0.58), p[3])]


def scene_flower(p):
    return [(rect(0, 0, 1, 1), p[0]), (rect(0.47, 0.45, 0.53, 0.75), p[1]),
            (triangle(0.3, 0.72, 0.7, 0.72, 0.5, 0.95), p[5]), (rect(0.3, 0.72, 0.7, 0.78), p[4]),
            (circle(0.5, 0.2, 0.115), p[3]), (circle(0.5, 0.5, 0.115), p[3]),
            (circle(0.35, 0.35, 0.115), p[6]), (circle(0.65, 0.35, 0.115), p[6]), (circle(0.5, 0.35, 0.08), p[2])]


SCENES = [scene_house, scene_tree, scene_boat, scene_flower]
PALETTES = [
    [(0x9F, 0xD8, 0xF5), (0x6A, 0xB8, 0x4C), (0xF7, 0xD0, 0x38), (0xE0, 0x7A, 0x5F), (0x8E, 0x3B, 0x46),
     (0x7B, 0x4B, 0x2A), (0xFF, 0xF4, 0xB0)],
    [(0xC9, 0xE4, 0xF0), (0x3E, 0x8E, 0x5A), (0xE3, 0x3B, 0x3B), (0x4C, 0xA6, 0x4C), (0x5B, 0x6E, 0xA8),
     (0x8A, 0x5A, 0x33), (0xFA, 0xFA, 0xFA)],
    [(0xFD, 0xE2, 0xC4), (0x2F, 0x7F, 0xC1), (0xF2, 0x9E, 0x2E), (0xD9, 0x5D, 0x9B), (0x6D, 0x41, 0x2A),
     (0x4A, 0x4A, 0x4A), (0xF5, 0xF0, 0xE1)],
]
PALETTES += [[(g, b, r) for r, g, b in p] for p in PALETTES[:3]] + [[(b, r, g) for r, g, b in p] for p in PALETTES[:3]]


def level_pixels(index, size):
    shapes = SCENES[index % len(SCENES)](PALETTES[index // len(SCENES) % len(PALETTES)])
    colour = [[None] * size for _ in range(size)]
    for y in range(size):
        for x in range(size):
            u, v = (x + 0.5) / size, (y + 0.5) / size
            for shape, c in shapes:
                if shape(u, v):
                    colour[y][x] = c
    # a line where a neighbour (8 directions) belongs to another shape colour, and a 2 px frame
    line = [[x < 2 or y < 2 or x >= size - 2 or y >= size - 2 for x in range(size)] for y in range(size)]
    for y in range(size):
        for x in range(size):
            for dx, dy in ((1, 0), (0, 1), (1, 1), (1, -1)):
                if 0 <= x + dx < size and 0 <= y + dy < size and colour[y][x] != colour[y + dy][x + dx]:
                    line[y][x] = True
                    line[y + dy][x + dx] = True
    outline, colored, texture = [], [], []
    for y in range(size):
        o, c, t = [], [], []
        for x in range(size):
            r, g, b = colour[y][x]
            assert (r, g, b) not in (GRAY, LTGRAY)
            if line[y][x]:
                o.append((0, 0, 0, 255))
                c.append((0, 0, 0, 0))
                t.append((0x20, 0x20, 0x20, 255))
            else:
                o.append((0, 0, 0, 0))
                c.append((r, g, b, 255))
                shade = 14 if ((x + y) * 16 // size) % 2 else -14
                px = tuple(max(0, min(255, k + shade)) for k in (r, g, b))
                if px in (GRAY, LTGRAY):
                    px = (px[0] + 1, px[1], px[2])
                t.append(px + (255,))
        outline.append(o)
        colored.append(c)
        texture.append(t)
    return outline, colored, texture


def make_level(index, slide_id):
    base = f"{SITE}/cdn.example/colorings/{slide_id}"
    for suffix, size in (("", 256), (".small", 128)):
        outline, colored, texture = level_pixels(index, size)
        webp(f"{base}{suffix}.webp", outline)
        webp(f"{base}{suffix}.colored.webp", colored)
        webp(f"{base}{suffix}.texture.webp", texture)
        if suffix == "":
            plain = [[(0, 0, 0, 255) if o[3] else (255, 255, 255, 255) for o in row] for row in outline]
            finished = [[(0, 0, 0, 255) if o[3] else t for o, t in zip(orow, trow)]
                        for orow, trow in zip(outline, texture)]
            webp(f"{SITE}/images.example/preview/{slide_id}.4.0.webp", plain)
            webp(f"{SITE}/images.example/preview_colored/{slide_id}.4.0.webp", finished)
            webp(f"{SITE}/previews.example/preview_colored/{slide_id}.4.0.webp", finished)


# ---------------------------------------------------------------- placeholders, music

def placeholder(path, name, size=64):
    """A disc in a colour taken from the name, on a pale background."""
    h = zlib.crc32(name.encode())
    fg = (64 + h % 160, 64 + (h >> 8) % 160, 64 + (h >> 16) % 160, 255)
    rows = [[fg if (x - size / 2 + 0.5) ** 2 + (y - size / 2 + 0.5) ** 2 < (size * 0.4) ** 2
             else (0xF4, 0xEE, 0xE0, 255) for x in range(size)] for y in range(size)]
    webp(path, rows)


def silent_mp3(seconds=1):
    """MPEG-1 Layer III, 32 kbit/s, 44.1 kHz, mono frames with no audio data (silence)."""
    frame = b"\xff\xfb\x10\xc0" + b"\0" * 100
    return frame * int(seconds * 44100 / 1152 + 1)


def plain_video(path, name, seconds):
    """H.264 MP4, 160x90, 10 frames a second, one colour taken from the name; no sound."""
    h = zlib.crc32(name.encode())
    colour = f"0x{64 + h % 160:02X}{64 + (h >> 8) % 160:02X}{64 + (h >> 16) % 160:02X}"
    os.makedirs(os.path.dirname(path), exist_ok=True)
    subprocess.run(["ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", f"color=c={colour}:s=160x90:r=10:d={seconds}",
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-movflags", "+faststart", "-map_metadata", "-1",
                    "-fflags", "+bitexact", "-flags:v", "+bitexact", path], check=True)


# ---------------------------------------------------------------- main

def main():
    stories = {}
    for path in sorted(glob.glob(f"{ASSETS}/story*.json")):
        with open(path, encoding="utf-8") as f:
            story = json.load(f)
        stories[story["id"]] = story
    for sid in NEW_STORIES:
        stories[sid] = new_story(sid)

    write(f"{ASSETS}/stories_metadata.json.gz", gz(json.dumps(METADATA, indent=1, ensure_ascii=False)))
    served = copy.deepcopy(METADATA)
    for entry in served:
        entry.update(SERVER_METADATA.get(entry["id"], {}))
    write(f"{SITE}/storage.example/stories_metadata.json.gz", gz(json.dumps(served, indent=1, ensure_ascii=False)))

    level = 0
    for sid, story in stories.items():
        story = dict(story, **SERVER_CHANGES.get(sid, {}))
        write(f"{SITE}/storage.example/{sid}.json.gz", gz(json.dumps(story, indent=1, ensure_ascii=False)))
        write(f"{SITE}/storage.example/{sid}_version.json",
              json.dumps({"version": VERSIONS.get(sid, 1), "revision": 0, "time": "2026-12-01 10:00:00"}).encode())
        write(f"{SITE}/media-cdn.example/music/music_{MUSIC.get(sid, sid)}.mp3", silent_mp3())

        conversations = list(story["dialogs"])
        slides = list(story["slides"])
        videos = list(story["videos"])
        for c in story["dialogs"]:
            branch = c.get("branch2") or {}
            for k in ("tail1", "tail2", "tail3"):
                if branch.get(k):
                    slides += branch[k]["slides"]
                    conversations += branch[k]["dialogs"]
                    videos += branch[k]["videos"]
            for k in ("image1", "image2", "image3"):
                if branch.get(k):
                    placeholder(f"{SITE}/cdn.example/branch/{sid}/{branch[k]}.1.0.webp", branch[k])
        seen = set()
        for slide in slides:
            if slide["id"] not in seen:
                seen.add(slide["id"])
                make_level(level, slide["id"])
                level += 1
        for video in videos:
            # as long as its subtitles, at least 3 s
            seconds = max([3] + [math.ceil(t["endTime"] / 1000) for t in video["subtitles"]])
            plain_video(f"{SITE}/video-cdn.example/images/{sid}/{video['filename']}", video["id"], seconds)

        pictures = {"cover"} | {c["image"] for c in story["chapters"]}
        for name in pictures:
            placeholder(f"{SITE}/media-cdn.example/images/{sid}/{name}.1.0.webp", name, 128)
        for c in conversations:
            if c.get("backgroundImage"):
                placeholder(f"{SITE}/cdn.example/dialogs/{sid}/{c['backgroundImage']}.1.0.webp", c["backgroundImage"], 128)
            for person in c["persons"].values():
                placeholder(f"{SITE}/storage.example/dialogs/{sid}/{person['image']}.1.0.webp", person["image"])
        for kind, hosts in (("characters", ("media-cdn.example", "cdn.example")),
                            ("proofs", ("media-cdn.example", "media.example"))):
            for item in story[kind].values():
                for d in item["descriptions"]:
                    if d.get("image"):
                        placeholder(f"{SITE}/media-cdn.example/{kind}/{sid}/{d['image']}.1.0.webp", d["image"])
                        for host in hosts:
                            placeholder(f"{SITE}/{host}/{kind}/{sid}/{d['image']}.2.0.webp", d["image"], 128)


if __name__ == "__main__":
    main()
