#!/bin/bash
# Makes R.java (for the tests) and the resources APK Robolectric reads, with Debian's aapt,
# over the SDK's res and assets and every AAR's res.
set -e
main="$1"; aars="$2"; target="$3"; framework="$4"
out="$target/generated-test-sources/r"
rm -rf "$out"; mkdir -p "$out"
args=()
while read -r dir; do args+=(-S "$dir/res"); done < "$aars/dirs.txt"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
  -A "$main/assets" -I "$framework" --extra-packages "$(cat "$aars/packages.txt")" \
  -J "$out" -F "$target/resources.ap_"
