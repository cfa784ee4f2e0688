#!/usr/bin/env bash
# Android's resource step, run by Maven (pom.xml) before compiling: unpacks the AndroidX AARs
# (their classes into target/classes, androidx.test:monitor's into target/test-classes), links the
# app's resources with theirs through Debian's aapt, writing R for the app and for each library
# package and the resources apk, and tells Robolectric where the manifest and that apk are.
# Arguments: the project's folder, the JDK's jar command, framework-res.apk.
set -euo pipefail
base=$1; jar=$2; framework=$3
t=$base/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(); paquetes=""
for aar in "$t"/aar/*/*.aar; do
    d=$t/aar/x/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && "$jar" xf "$aar")
    clases=$t/classes; [[ $aar == */test/* ]] && clases=$t/test-classes
    [ -f "$d/classes.jar" ] && (cd "$clases" && "$jar" xf "$d/classes.jar")
    [[ $aar == */test/* ]] && continue
    if [ -d "$d/res" ]; then
        # Debian's aapt 1 takes ids only in their <item> form.
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$d/res")
    fi
    paquetes+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1):
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" -J "$t/generated-sources/r" \
    -F "$t/recursos.ap_" --extra-packages "${paquetes%:}"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<FIN
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/recursos.ap_
android_custom_package=sim.system.monitorsistema
FIN
