#!/usr/bin/env bash
# Puts the classes of the AARs that maven-dependency-plugin copied on the class path, and makes R.java
# for the app and for each library whose classes use R, with Debian's aapt.
set -euo pipefail
top=$PWD
res=()
packages=()
for scope in main test; do
  out=$top/target/classes
  [ $scope = test ] && out=$top/target/test-classes
  mkdir -p "$out"
  for aar in $(find target/aar-files/$scope -name '*.aar' | sort); do
    dir=$top/target/aars/${aar#target/aar-files/}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$top/$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$out" && jar xf "$jar")
    done
    rm -f "$out/META-INF/MANIFEST.MF"
    if [ $scope = main ] && [ -s "$dir/R.txt" ]; then
      packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
    fi
  done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx au.com.pelnovan | paste -sd:)
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package au.com.pelnovan --extra-packages "$extra" -F target/resources.ap_
# src/main/java holds the app's Manifest class already.
rm target/generated-sources/r/au/com/pelnovan/Manifest.java
