#!/usr/bin/env bash
# Build step run by Maven at generate-sources (pom.xml, exec-maven-plugin):
# unpacks each AAR that maven-dependency-plugin copied into target/aar, puts its classes on the
# class path (target/classes), then runs aapt once over the app's and every AAR's resources to make
# the R classes (the app's, each library's, and each other R package the code imports) and the
# resource APK that Robolectric reads through com/android/tools/test_config.properties.
set -eu
cd "$(dirname "$0")/.."
T=target A=target/aar X=target/aar-unpacked G=target/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$X" "$G"
mkdir -p "$X" "$G" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=()
for f in "$A"/*.aar; do
  d=$X/$(basename "$f" .aar)
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# R packages that the code imports besides the app's own
pkgs+=(com.cyveto.fengmi.cloudplayer com.cyveto.fengmi.lib.user com.cyveto.fengmi.lib.webcom
  com.cyveto.fengmi.library com.cyveto.fengmi.messageboard com.cyveto.fengmi.player
  com.cyveto.fengmi.remoter com.cyveto.fengmi.search
  com.cyveto.fengmi.usercenter com.cyveto.fengmi.view com.cyveto.lib.widget)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$G" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I "$FW" --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cyveto.fengmi
EOT
