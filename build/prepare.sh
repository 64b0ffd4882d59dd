#!/usr/bin/env bash
# Build step: unpacks each AAR's classes.jar onto the class path (main AARs into classes/,
# test AARs into aar-test-classes/), then runs aapt to make com.ct.rantu.R and the resource APK.
set -euo pipefail
out=$1 fwres=$2
base=$(cd "$(dirname "$0")/.." && pwd)
unpack() { # $1: folder of .aar files, $2: destination
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    tmp=$(mktemp -d)
    (cd "$tmp" && jar xf "$aar" classes.jar 2>/dev/null || true)
    [ -f "$tmp/classes.jar" ] && (cd "$2" && jar xf "$tmp/classes.jar")
    rm -rf "$tmp"
  done
  rm -rf "$2/META-INF"
}
unpack "$out/aars/main" "$out/classes"
unpack "$out/aars/test" "$out/aar-test-classes"
# the main AARs' resources join the app's, and each such AAR gets its own R (e.g. RecyclerView's styleable)
res=(-S "$base/src/main/res") pkgs=()
for aar in "$out"/aars/main/*.aar; do
  dir="$out/aar-res/$(basename "$aar" .aar)"
  mkdir -p "$dir" && (cd "$dir" && jar xf "$aar" res AndroidManifest.xml)
  [ -n "$(find "$dir/res" -type f 2>/dev/null | head -1)" ] || continue
  res+=(-S "$dir/res") pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" ${extra:+--extra-packages "$extra"} -I "$fwres" -F "$out/resources.ap_"
