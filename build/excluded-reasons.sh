#!/bin/bash
# usage: build/excluded-reasons.sh [repo] > list.md (the README's "Out of the build" list) : one line per excluded file with what stops it
REPO=$(cd "${1:-.}" && pwd); cd "$REPO"
T=$(mktemp -d)
mvn -q -o dependency:build-classpath -Dmdep.outputFile=$T/cp.txt >/dev/null 2>&1
(find src/main/java stubs -name "*.java"; find target/generated-sources/r -name R.java) > $T/all.txt
javac -nowarn -encoding UTF-8 -proc:none -implicit:none -Xmaxerrs 100000 -d $T -cp "target/classes:$(cat $T/cp.txt)" -sourcepath /nonexistent @$T/all.txt > $T/log 2>&1
python3 - $T/log pom.xml <<'PY'
import re,sys,collections
log=open(sys.argv[1]).read().splitlines()
miss=collections.defaultdict(list)
for i,l in enumerate(log):
    m=re.match(r'(?:src/main/java/)?(\S+\.java):\d+: error: (.*)',l)
    if not m: continue
    f,msg=m.groups(); sym=None
    p=re.match(r'package (\S+) does not exist',msg)
    if p: sym=p.group(1)
    elif msg.startswith('cannot find symbol'):
        for j in range(i+1,min(i+5,len(log))):
            s=re.match(r'\s*symbol:\s+(?:class|variable|method|static) (\S+)',log[j])
            if s: sym=s.group(1); break
    if sym and sym not in miss[f]: miss[f].append(sym)
ex=re.findall(r'<exclude>(.*?)</exclude>',open(sys.argv[2]).read())
for e in ex:
    ms=miss.get(e,[])
    r=', '.join(ms[:4])+(' …' if len(ms)>4 else '') if ms else 'uses files above that are out of the build'
    print('- %s: %s'%(e,r))
PY
rm -rf $T
