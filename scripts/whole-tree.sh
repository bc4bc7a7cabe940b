#!/usr/bin/env bash
# The whole-tree compile: every source file, no excludes, going on past errors.
# Prints the number of errors and the files that hold them (target/whole-tree/errors.txt has all).
# Run by `mvn -Pall compile`; needs the regular build's generated sources (target/generated-sources/r).
cd "$(dirname "$0")/.."
out=target/whole-tree
rm -rf $out && mkdir -p $out/classes
find src/main/java stubs/android target/generated-sources/r target/generated-sources/apklib -name '*.java' 2>/dev/null > $out/sources.txt
javac -proc:none -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -Xlint:none \
    -cp "target/classes:$(cat target/classpath.txt)" -d $out/classes @$out/sources.txt > $out/errors.txt 2>&1
grep -E '^[^ ].*\.java:[0-9]+: error:' $out/errors.txt | sed 's/:[0-9]*: error:.*//' | sort | uniq -c | sort -rn > $out/files.txt
echo "whole-tree compile: $(grep -cE '\.java:[0-9]+: error:' $out/errors.txt) errors in $(wc -l < $out/files.txt) files"
cat $out/files.txt
exit 0
