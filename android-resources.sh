#!/bin/sh
# Puts the classes of every AAR in target/aars on target/classes and makes R with Debian's aapt
# from src/main/res and the libraries' res; writes the resource facts that Robolectric reads.
set -e
cd "$(dirname "$0")"
out=target/generated-sources/r
rm -rf target/aar $out
mkdir -p target/aar $out target/classes/com/android/tools
res="-S src/main/res"
packages=""
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $res \
    --extra-packages "${packages#:}" -J $out -F target/resources.ap_
cat > target/classes/com/android/tools/test_config.properties <<PROPERTIES
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenvorix.notes
PROPERTIES
