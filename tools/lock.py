#!/usr/bin/env python3
"""Expand tools/roots.txt into a flat, fully pinned dependency list (a lock) and write it
into pom.xml between the LOCK markers.  Why: Maven cannot consume androidx POMs as is
(AAR artifacts referenced without <type>aar</type>, hard version ranges [x], nearest-wins
instead of highest-wins).  Every locked entry excludes *:* so Maven resolves nothing
transitively; versions are Gradle-like (highest seen wins), types come from the POM
packaging (aar/jar), verified by a real resolve.  Run: python3 tools/lock.py
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
HERE = os.path.dirname(os.path.abspath(__file__)); ROOT = os.path.dirname(HERE)
M2 = os.path.expanduser('~/.m2/repository'); WORK = os.path.join(ROOT, 'target', 'lock-work')
DEP_PLUGIN = 'org.apache.maven.plugins:maven-dependency-plugin:3.11.0'
os.makedirs(WORK, exist_ok=True)

def vkey(v):
    parts = re.split(r'[.\-]', v)
    return [(0, int(p), '') if p.isdigit() else (-1, 0, p) for p in parts]

roots, force = [], {}
for line in open(os.path.join(HERE, 'roots.txt')):
    line = line.split('#')[0].strip()
    if not line: continue
    g, a, v, s = line.split(':')
    if s == 'force': force[(g, a)] = v
    else: roots.append((g, a, v, s))

def seed_pom(pins):
    dm = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                 f'{"" if t == "jar" else "<type>"+t+"</type>"}</dependency>\n'
                 for (g, a, t), v in sorted(pins.items()))
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<scope>{s}</scope></dependency>\n' for g, a, v, s in roots)
    return f'''<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>lock</groupId><artifactId>seed</artifactId><version>1</version><packaging>pom</packaging>
<dependencyManagement><dependencies>{dm}</dependencies></dependencyManagement>
<dependencies>{deps}</dependencies></project>'''

LINE = re.compile(r'^([|+\\ \-]*)\(?([\w.\-]+):([\w.\-]+):(\w+):(?:([\w.\-]+):)?([\w.\-]+):(\w+)(.*)$')
def tree(pins):
    open(os.path.join(WORK, 'pom.xml'), 'w').write(seed_pom(pins))
    out = os.path.join(WORK, 'tree.txt')
    r = subprocess.run(['mvn', '-B', '-q', '-f', os.path.join(WORK, 'pom.xml'), f'{DEP_PLUGIN}:tree',
                        '-Dverbose', f'-DoutputFile={out}'], capture_output=True, text=True)
    if r.returncode:
        m = re.search(r'Could not resolve version conflict among \[(.*)\] ->', r.stdout)
        if not m: sys.exit(r.stdout[-4000:])
        # hard ranges [x,x] that disagree: pin the highest version and collect again
        ends = [c.split(' -> ')[-1] for c in re.split(r', (?=[\w.\-]+:[\w.\-]+:\w+:[^ ]+ ->)', m.group(1))]
        ga, vs = None, set()
        for e in ends:
            g, a, t, v = e.split(':', 3); ga = (g, a); vs.add(v.strip('[]').split(',')[0])
        v = force.get(ga) or max(vs, key=vkey)
        print(f'range conflict on {ga[0]}:{ga[1]} -> pin {v}', file=sys.stderr)
        for t in ('jar', 'aar'): pins[(ga[0], ga[1], t)] = v
        return tree(pins)
    seen = {}  # (g,a) -> {'versions', 'types', 'scopes'}
    root_scope = None
    for ln in open(out).read().splitlines()[1:]:
        m = LINE.match(ln)
        if not m: continue
        indent, g, a, t, c, v, s, rest = m.groups()
        depth = len(indent) // 3
        if depth == 1: root_scope = s
        if root_scope == 'provided' and depth > 1: continue
        e = seen.setdefault((g, a), {'versions': set(), 'types': set(), 'scopes': set()})
        e['versions'].add(v); e['types'].add(t)
        e['scopes'].add('provided' if root_scope == 'provided' else 'test' if root_scope == 'test' else 'compile')
        mm = re.search(r'version managed from ([\w.\-\[\],]+?)[;)]', rest)
        if mm: e['versions'].add(mm.group(1).strip('[]').split(',')[0])
    return seen

# Gradle aligns these groups (androidx publishes version constraints in Gradle metadata only):
# every artifact of such a group takes the group's highest version, when that version is served.
ALIGN = ('androidx.compose.', 'androidx.lifecycle', 'androidx.activity', 'androidx.fragment', 'androidx.navigation',
         'androidx.savedstate', 'androidx.paging', 'androidx.databinding', 'androidx.navigationevent',
         'androidx.constraintlayout', 'org.jetbrains.kotlinx', 'org.jetbrains.kotlin')
_served = {}
def served(g, a, v):
    if (g, a, v) not in _served:
        pom = os.path.join(M2, *g.split('.'), a, v, f'{a}-{v}.pom')
        _served[(g, a, v)] = os.path.exists(pom) or subprocess.run(
            ['mvn', '-B', '-q', f'{DEP_PLUGIN}:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'],
            capture_output=True).returncode == 0
    return _served[(g, a, v)]

def choose(seen):
    best = {ga: force.get(ga) or max(e['versions'], key=vkey) for ga, e in seen.items()}
    gmax = {}
    for (g, a), v in best.items():
        if g.startswith(ALIGN) and (g, a) not in force:
            fam = g if not g.startswith('org.jetbrains') else g + ':' + a.split('-')[0]
            gmax[fam] = max(gmax.get(fam, v), v, key=vkey)
    for (g, a), v in list(best.items()):
        fam = g if not g.startswith('org.jetbrains') else g + ':' + a.split('-')[0]
        if fam in gmax and gmax[fam] != v and served(g, a, gmax[fam]):
            best[(g, a)] = gmax[fam]
    return best

pins = {(g, a, t): v for (g, a), v in force.items() for t in ('jar', 'aar')}
for it in range(10):
    seen = tree(pins)
    best = choose(seen)
    new = {}
    for (g, a), e in seen.items():
        for t in e['types'] | {'jar', 'aar'}: new[(g, a, t)] = best[(g, a)]
    print(f'iteration {it}: {len(seen)} artifacts', file=sys.stderr)
    if new == pins: break
    pins = new

def packaging(g, a, v):
    pom = os.path.join(M2, *g.split('.'), a, v, f'{a}-{v}.pom')
    if not os.path.exists(pom):
        subprocess.run(['mvn', '-B', '-q', f'{DEP_PLUGIN}:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'],
                       capture_output=True)
    try:
        p = ET.parse(pom).getroot().find('{http://maven.apache.org/POM/4.0.0}packaging')
        return p.text.strip() if p is not None else 'jar'
    except Exception: return 'jar'

entries = {}
for (g, a), e in sorted(seen.items()):
    v = best[(g, a)]
    pk = packaging(g, a, v)
    if pk in ('pom',): continue
    t = 'aar' if pk == 'aar' else 'jar'
    sc = 'provided' if 'provided' in e['scopes'] else 'compile' if 'compile' in e['scopes'] else 'test'
    entries[(g, a)] = [v, t, sc]

def render():
    lines = []
    for (g, a), (v, t, sc) in sorted(entries.items(), key=lambda kv: ({'compile': 0, 'provided': 1, 'test': 2}[kv[1][2]], kv[0])):
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                     f'{"" if t == "jar" else "<type>aar</type>"}{"" if sc == "compile" else "<scope>"+sc+"</scope>"}'
                     f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    return '\n'.join(lines)

def write_pom():
    p = open(os.path.join(ROOT, 'pom.xml')).read()
    p = re.sub(r'(<!-- LOCK BEGIN[^\n]*\n).*?(    <!-- LOCK END -->)', lambda m: m.group(1) + render() + '\n' + m.group(2), p, flags=re.S)
    open(os.path.join(ROOT, 'pom.xml'), 'w').write(p)

# verify by resolving; flip the type of whatever fails (KMP "root" modules say aar but ship a jar)
for it in range(5):
    write_pom()
    r = subprocess.run(['mvn', '-B', '-f', os.path.join(ROOT, 'pom.xml'), f'{DEP_PLUGIN}:resolve'], capture_output=True, text=True)
    m = re.search(r'could not be resolved: (.*?)(?:: [\w.\-]+:[\w.\-]+:\w+:[\w.\-]+ was not found|$)', r.stdout, re.S)
    if r.returncode == 0: print(f'lock OK: {len(entries)} entries, {sum(1 for e in entries.values() if e[1]=="aar")} AARs', file=sys.stderr); break
    bad = re.findall(r'([\w.\-]+):([\w.\-]+):(jar|aar):([\w.\-]+)', r.stdout)
    flipped = False
    for g, a, t, v in bad:
        if (g, a) in entries and entries[(g, a)][1] == t:
            entries[(g, a)][1] = 'jar' if t == 'aar' else 'aar'; flipped = True
            print(f'flip {g}:{a} {t}->{entries[(g, a)][1]}', file=sys.stderr)
    if not flipped: sys.exit(r.stdout[-3000:])
