#!/bin/bash
# Unpacks the AAR dependencies into target/classes and compiles the resources with Debian's aapt into R classes
# and target/resources.ap_, which Robolectric reads through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes/com/android/tools" "$T/generated-sources/r" "$T/aar"
RES=() PKGS=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$T/classes"
    done
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -s "$dir/R.txt" ] && PKGS+=("$pkg")
  case "$name" in com.android.support.*|android.arch.*) continue;; esac
  [ -d "$dir/res" ] && RES+=(-S "$dir/res")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${RES[@]}" -A src/main/assets \
  --extra-packages "$EXTRA" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.telrania.photofonttexteditor.artlab
PROPS
