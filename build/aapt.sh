#!/usr/bin/env bash
# Unpacks the AARs (classes to the class path, res/ to aapt), makes R for the app and for every
# library package with Debian's aapt, and writes the resources apk and the config Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=() packages=()
for f in $T/aar-main/*.aar $T/aar-test/*.aar; do
    d=$T/aar/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    case "$f" in */aar-test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
    [ "$out" = $T/classes ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.apk --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.lorvirex.inongji
PROPS
