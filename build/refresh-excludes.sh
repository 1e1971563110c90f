#!/bin/bash
# usage: build/refresh-excludes.sh [repo-dir]
# Finds which of the project's java files compile together (fixpoint: drop failing files, retry),
# rewrites the <excludes> list in pom.xml to the rest, and prints the counts.
# It cleans target/ and regenerates R and the library classes first.
set -u
REPO=$(cd "${1:-.}" && pwd)
cd "$REPO"
T=$(mktemp -d)
# From a clean target: stale app classes there would let files pass that a clean build refuses.
mvn -q -o clean generate-sources >/dev/null 2>&1 || mvn -q clean generate-sources >/dev/null
mvn -q -o dependency:build-classpath -Dmdep.outputFile=$T/cp.txt >/dev/null 2>&1 || mvn -q dependency:build-classpath -Dmdep.outputFile=$T/cp.txt >/dev/null
CP=target/classes:$(cat $T/cp.txt)
(find src/main/java stubs -name "*.java" 2>/dev/null; find target/generated-sources/r -name "R.java") | sort > $T/cur.txt
for i in $(seq 1 60); do
  rm -rf $T/out; mkdir -p $T/out
  javac -nowarn -encoding UTF-8 -proc:none -implicit:none -Xmaxerrs 100000 -d $T/out -cp "$CP" -sourcepath /nonexistent @$T/cur.txt > $T/javac.log 2>&1
  grep -oP '^[^ :]+\.java(?=:[0-9]+: error)' $T/javac.log | sort -u > $T/err.txt
  n=$(wc -l < $T/err.txt)
  [ "$n" = 0 ] && break
  grep -vxF -f $T/err.txt $T/cur.txt > $T/cur2.txt; mv $T/cur2.txt $T/cur.txt
done
if grep -q '^stubs/' <(find stubs -name "*.java" 2>/dev/null | grep -vxF -f $T/cur.txt); then
  echo "WARNING: these stubs/ files don't compile:"; find stubs -name "*.java" | grep -vxF -f $T/cur.txt
fi
find src/main/java -name "*.java" | sort | grep -vxF -f $T/cur.txt | sed 's#src/main/java/##' > $T/excl.txt
python3 - "$REPO/pom.xml" "$T/excl.txt" <<'PY'
import re,sys
pom=open(sys.argv[1]).read()
ex=[l.strip() for l in open(sys.argv[2]) if l.strip()]
body="\n".join("            <exclude>%s</exclude>"%e for e in ex)
pom=re.sub(r"(<excludes>\n).*?(\s*</excludes>)", lambda m: m.group(1)+body+("\n" if body else "")+m.group(2).lstrip("\n"), pom, flags=re.S)
open(sys.argv[1],'w').write(pom)
PY
echo "compiling: $(grep -c 'src/main/java' $T/cur.txt) files; excluded: $(wc -l < $T/excl.txt)"
rm -rf $T
