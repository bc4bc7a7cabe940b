#!/usr/bin/env python3
"""Finds which first-commit sources compile now (dropping files with errors until the rest is clean)
and writes the rest into pom.xml's compiler <excludes>, a folder where all of it is out.
Run after `mvn generate-sources`: python3 scripts/excludes.py"""
import os, re, subprocess, tempfile

os.chdir(os.path.join(os.path.dirname(__file__), '..'))
cp = 'target/classes:' + open('target/classpath.txt').read().strip()
def java_files(root):
    return sorted(os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs if f.endswith('.java'))
fixed = [f for r in ('stubs/android', 'target/generated-sources/r', 'target/generated-sources/apklib')
         for f in java_files(r) if not f.startswith('target/generated-sources/r/') or
         not os.path.exists('src/main/java/' + f[len('target/generated-sources/r/'):])]
main = java_files('src/main/java')
ok = set(main)
out = tempfile.mkdtemp()
while True:
    with open(out + '/files', 'w') as fh:
        fh.write('\n'.join(fixed + sorted(ok)))
    r = subprocess.run(['javac', '-proc:none', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8',
                        '-Xmaxerrs', '100000', '-implicit:none', '-sourcepath', out, '-cp', cp, '-d', out,
                        '@' + out + '/files'], capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M))
    if bad - ok:
        raise SystemExit('errors outside src/main/java:\n' + r.stderr[:5000])
    if not bad:
        break
    ok -= bad
left = [f[len('src/main/java/'):] for f in main if f not in ok]
# a folder goes in whole where none of its files (at any depth) compiles
def folded(paths):
    out, dirs = [], {}
    for p in paths:
        d = os.path.dirname(p)
        while d:
            dirs.setdefault(d, []).append(p); d = os.path.dirname(d)
    done = set()
    for p in paths:
        top, d = None, os.path.dirname(p)
        while d:
            if len(dirs[d]) == len([f for f in main if f.startswith('src/main/java/' + d + '/')]):
                top = d
            d = os.path.dirname(d)
        entry = top + '/**' if top else p
        if entry not in done:
            done.add(entry); out.append(entry)
    return out
entries = folded(left)
pom = open('pom.xml').read()
block = ''.join('                        <exclude>%s</exclude>\n' % e for e in entries)
pom = re.sub(r'(<excludes>\n)(.*?)(\s*</excludes>)', lambda m: m.group(1) + block.rstrip('\n') + m.group(3), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('%d of %d source files compile; %d left out (%d exclude entries)' % (len(ok), len(main), len(left), len(entries)))
