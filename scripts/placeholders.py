#!/usr/bin/env python3
"""Writes a placeholder for every drawable or mipmap that the code or the layouts name and the
resources lack: a small PNG with one solid shape, its colour taken from the name (light for
backgrounds, so text on them stays readable). Run: python3 scripts/placeholders.py"""
import colorsys, hashlib, os, re, struct, zlib

os.chdir(os.path.join(os.path.dirname(__file__), '..'))
RES = 'src/main/res'
names = set()
for root in ('src/main/java', RES):
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith(('.java', '.xml')):
                text = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
                names |= set(re.findall(r'\bR\.(drawable|mipmap)\.(\w+)', text))
                names |= set(re.findall(r'@(drawable|mipmap)/(\w+)', text))
have = set()
for d in os.listdir(RES):
    for f in os.listdir(os.path.join(RES, d)):
        have.add((d.split('-')[0], f.split('.')[0]))

def png(path, name):
    h = int(hashlib.md5(name.encode()).hexdigest(), 16)
    light = re.search(r'bg|background|back_', name)
    r, g, b = colorsys.hls_to_rgb((h % 360) / 360.0, 0.9 if light else 0.45, 0.6)
    size, round_ = 48, not light
    rows = b''
    for y in range(size):
        rows += b'\0'
        for x in range(size):
            inside = not round_ or (x - 23.5) ** 2 + (y - 23.5) ** 2 <= 24 ** 2
            rows += bytes([int(r * 255), int(g * 255), int(b * 255), 255 if inside else 0])
    def chunk(t, data):
        return struct.pack('>I', len(data)) + t + data + struct.pack('>I', zlib.crc32(t + data))
    with open(path, 'wb') as fh:
        fh.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
                 + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))

made = 0
for kind, name in sorted(names):
    if (kind, name) not in have:
        os.makedirs(os.path.join(RES, kind), exist_ok=True)
        png(os.path.join(RES, kind, name + '.png'), name)
        made += 1
print('%d placeholders written' % made)
