#!/bin/bash
# Unpacks every copied AAR: its classes.jar into this module's classes (so the jar holds them),
# its res into aar-res/NAME/res (aapt v1 wants <item type="id"> for aapt2's <id>), and lists the
# AAR packages for aapt's --extra-packages.
set -e
target="$1"
rm -rf "$target/aar-res" "$target/aar-tmp"
mkdir -p "$target/aar-res" "$target/classes"
packages=""
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp="$target/aar-tmp/$name"
  mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -d "$target/classes" -x 'META-INF/*'
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    mkdir -p "$target/aar-res/$name"; cp -r "$tmp/res" "$target/aar-res/$name/"
    find "$target/aar-res/$name" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    echo "$target/aar-res/$name" >> "$target/aar-res/dirs.txt"
  fi
  pkg=$(grep -o 'package="[^"]*"' "$tmp/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages="$packages${packages:+:}$pkg"
done
echo -n "$packages" > "$target/aar-res/packages.txt"
