#!/usr/bin/env bash
# Unzips the AARs that Maven copied into target/, puts their classes into target/classes, makes their
# resources linkable by Debian's aapt (v1), then runs aapt for R (app and library packages) and the
# resources apk that Robolectric reads.
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/assets" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/assets" "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r"
res=() pkgs=()
for f in "$t"/aar-files/*.aar "$t"/test-aar-files/*.aar; do
  [ -f "$f" ] || continue
  d="$t/aar/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  out="$t/classes"; case "$f" in */test-aar-files/*) out="$t/test-aar-classes";; esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/MANIFEST.MF'
  done
  [ "$out" = "$t/classes" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$t/assets/"
done
# aapt2-era forms that aapt v1 rejects.
find "$t/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
find "$t/aar" \( -path '*/res/layout*' -o -path '*/res/xml*' -o -path '*/res/menu*' \) -name '*.xml' \
  -exec sed -i 's#"@id/#"@+id/#g' {} +
[ -d src/main/assets ] && cp -r src/main/assets/. "$t/assets/"
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx com.sybero.oms | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A "$t/assets" \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
