#!/usr/bin/env bash
# Makes R for the app and for each AAR that has resources, and the binary resources Robolectric reads.
# Called by the build (pom.xml) as: build-r.sh <target dir> <framework-res.apk>
set -e
target=$1; framework=$2; base=$(cd "$(dirname "$0")" && pwd)
args=(); pkgs=()
for d in "$target"/aarx/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I "$framework" -J "$target/src-in" -F "$target/resources.ap_" ${extra:+--extra-packages "$extra"}
