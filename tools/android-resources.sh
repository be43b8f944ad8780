#!/bin/bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt) and runs Debian's aapt:
# R classes for the app, garvazo.glibrary and the support libraries, and the resource APK that
# Robolectric loads through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/test-aars/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES_ARGS=()
PKGS="garvazo.glibrary"
for aar in $T/aars/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then mkdir -p "$d" && unzip -q -o "$aar" -d "$d"; fi
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d $T/classes; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] && [ "$(wc -l < "$d/R.txt")" -gt 1 ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
for aar in $T/test-aars/*.aar; do
  d=$T/test-aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then mkdir -p "$d" && unzip -q -o "$aar" -d "$d"; fi
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d $T/test-aars/classes; fi
done
# The view-helper manager reads the tagged classes from assets/classes/classes.txt (one name a line).
rm -rf $T/assets && mkdir -p $T/assets/classes && cp -r src/main/assets/. $T/assets/
grep -rlE '@JfzViewHelperKeyTag' src/main/java | sed 's|^src/main/java/||; s|\.java$||; s|/|.|g' | sort > $T/assets/classes/classes.txt
aapt package -m -f --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PKGS"
TA=$(cd $T && pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$TA/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$TA/assets
android_custom_package=com.garvazo.activity
P
