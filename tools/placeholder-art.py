#!/usr/bin/env python3
"""Writes placeholder art once: a small solid PNG (one shape, a colour of its own) per drawable
name given, and a short silent WAV per raw name. usage: placeholder-art.py png|wav OUTDIR NAME..."""
import hashlib, colorsys, struct, sys, wave, zlib, os

def colour(name):
    h = int(hashlib.md5(name.encode()).hexdigest()[:6], 16)
    r, g, b = colorsys.hsv_to_rgb((h % 360) / 360.0, 0.55 + (h >> 9) % 40 / 100.0, 0.75 + (h >> 17) % 25 / 100.0)
    return int(r * 255), int(g * 255), int(b * 255)

def png(path, name, w, h, shape):
    r, g, b = colour(name)
    rows = []
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            if shape == 'circle':
                dx, dy = (x + 0.5 - w / 2) / (w / 2), (y + 0.5 - h / 2) / (h / 2)
                inside = dx * dx + dy * dy <= 1
            else:  # rounded rectangle
                rad = min(w, h) // 6
                cx = min(max(x, rad), w - 1 - rad); cy = min(max(y, rad), h - 1 - rad)
                inside = (x - cx) ** 2 + (y - cy) ** 2 <= rad * rad
            row += bytes((r, g, b, 255)) if inside else bytes(4)
        rows.append(bytes(row))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)

def size(name):
    if name.endswith('_bg') or 'bg_' in name or name.startswith(('intro_story', 'choose_genre')):
        return 160, 120, 'rect'
    if name.startswith(('particle', 'choose_particle', 'star_', 'sparkle', 'heart', 'petal', 'leaf',
                        'snowflake', 'ray', 'drop', 'shine', 'circle', 'light', 'car_light', 'note_', 'mask_')):
        return 24, 24, 'circle'
    if name.startswith(('person_text', 'text_bg', 'thinking')) or '_' not in name or name.split('_')[0] in (
            'anger', 'envy', 'excieted', 'fear', 'happy', 'jealous', 'love', 'proud', 'regular', 'sad',
            'shocked', 'sick', 'suspicious', 'thinking'):
        return 96, 48, 'rect'
    if name.startswith(('shop_buy', 'win_level', 'talk_')):
        return 96, 40, 'rect'
    return 48, 48, 'circle'

def silent_wav(path):
    with wave.open(path, 'wb') as w:
        w.setnchannels(1); w.setsampwidth(2); w.setframerate(8000)
        w.writeframes(b'\0\0' * 800)  # 0.1 s

kind, out = sys.argv[1], sys.argv[2]
os.makedirs(out, exist_ok=True)
for n in sys.argv[3:]:
    if kind == 'png':
        w, h, s = size(n)
        png(os.path.join(out, n + '.png'), n, w, h, s)
    else:
        silent_wav(os.path.join(out, n + '.wav'))
