#!/usr/bin/env python3
"""Makes the sample data that is derived from the hand-written story files.

Reads   src/main/assets/story*.json (written by hand, the bundled stories)
Writes  src/main/assets/stories_metadata.json.gz             bundled metadata (METADATA below)
        stubs/content/site/<host>/...                         what the content stand-in serves:
          storage.example/stories_metadata.json.gz, <id>.json.gz, <id>_version.json  (the downloaded copies)
          cdn.example/colorings/<slideId>[.small](.webp|.colored.webp|.texture.webp) (level files)
          images.example/preview(_colored)/<slideId>.4.0.webp, previews.example/preview_colored/...
          media-cdn.example/images|characters|proofs/..., cdn.example/characters|dialogs/...,
          storage.example/dialogs/..., media.example/proofs/...                     (pictures)
          media-cdn.example/music/music_<id>.mp3                                     (silent music)

Level files are drawn from plain shapes: square, full size 256 px (".small": 128 px), regions of flat
colour separated by 2 px lines. The outline (.webp) is black lines on transparent; the region map
(.colored.webp) is the region colours with transparent lines; the texture (.texture.webp) is the
finished picture (region colours with a light stripe pattern). No region or texture colour is
exactly GRAY (0xFF888888), LTGRAY (0xFFCCCCCC) or transparent.

Needs cwebp and dwebp (Debian: apt-get install -y webp). Run from the project directory:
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
VERSIONS = {"story1": 2, "story2": 1, "story3": 1}

METADATA = [
    {"id": "story1", "titleEn": "The Lost Garden",
     "descriptionEn": "The old botanist is gone and her garden is locked. Ivy has one week to find out why.",
     "image": "cover", "genre": "Detective", "chapters": 2, "maxSlides": 4, "mainSlides": 4, "minSlides": 4,
     "totalSlides": 6, "mainDialogs": 1, "mainVideos": 1, "chapterNameEn": "Chapter"},
    {"id": "story2", "titleEn": "Secrets of the Old Manor",
     "descriptionEn": "A manor on the hill, a candle that will not go out and a family that keeps its secrets.",
     "image": "cover", "genre": "Other", "chapters": 0, "maxSlides": 3, "mainSlides": 3, "minSlides": 3,
     "totalSlides": 3, "mainDialogs": 1, "mainVideos": 0, "chapterNameEn": "Chapter"},
    {"id": "story3", "titleEn": "Midnight Express",
     "descriptionEn": "The night train leaves at twelve. One passenger will not arrive.",
     "image": "cover", "genre": "Adventure", "chapters": 0, "maxSlides": 2, "mainSlides": 2, "minSlides": 2,
     "totalSlides": 2, "mainDialogs": 0, "mainVideos": 0, "chapterNameEn": "Chapter"},
]
SERVER_METADATA = {"story1": {"maxSlides": 5, "mainSlides": 5, "totalSlides": 7}}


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


# ---------------------------------------------------------------- main

def main():
    stories = {}
    for path in sorted(glob.glob(f"{ASSETS}/story*.json")):
        with open(path, encoding="utf-8") as f:
            story = json.load(f)
        stories[story["id"]] = story

    write(f"{ASSETS}/stories_metadata.json.gz", gz(json.dumps(METADATA, indent=1)))
    served = copy.deepcopy(METADATA)
    for entry in served:
        entry.update(SERVER_METADATA.get(entry["id"], {}))
    write(f"{SITE}/storage.example/stories_metadata.json.gz", gz(json.dumps(served, indent=1)))

    level = 0
    for sid, story in stories.items():
        story = dict(story, **SERVER_CHANGES.get(sid, {}))
        write(f"{SITE}/storage.example/{sid}.json.gz", gz(json.dumps(story, indent=1, ensure_ascii=False)))
        write(f"{SITE}/storage.example/{sid}_version.json",
              json.dumps({"version": VERSIONS[sid], "revision": 0, "time": "2026-12-01 10:00:00"}).encode())
        write(f"{SITE}/media-cdn.example/music/music_{sid}.mp3", silent_mp3())

        conversations = list(story["dialogs"])
        slides = list(story["slides"])
        for c in story["dialogs"]:
            branch = c.get("branch2") or {}
            for k in ("tail1", "tail2", "tail3"):
                if branch.get(k):
                    slides += branch[k]["slides"]
                    conversations += branch[k]["dialogs"]
            for k in ("image1", "image2", "image3"):
                if branch.get(k):
                    placeholder(f"{SITE}/cdn.example/branch/{sid}/{branch[k]}.1.0.webp", branch[k])
        seen = set()
        for slide in slides:
            if slide["id"] not in seen:
                seen.add(slide["id"])
                make_level(level, slide["id"])
                level += 1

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
