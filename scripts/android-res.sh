#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the
# class paths, and runs aapt to make R for every R package the code imports and the resource
# apk that Robolectric reads (com/android/tools/test_config.properties).
set -eu
cd "$(dirname "$0")/.."
T=target
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
# R packages the code imports besides the manifest package
PACKAGES="com.lorbera.framework:com.lorbera.user:com.lorbera.micro.lesson:com.lorbera.micro.video:com.lorbera.news:com.lorbera.kyd_schoollife_lib:com.lorbera.kyd_charge_activities:com.solrerel.app.imlib:com.lorbera.share"
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
RES_ARGS=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    case "$name" in
        androidx.test*) out=$T/test-classes ;;
        *) out=$T/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -q -o "$jar" -d "$out"
        fi
    done
    if [ -d "$dir/res" ]; then
        RES_ARGS+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ "$out" = "$T/classes" ]; then
        PACKAGES="$PACKAGES:$pkg"
    fi
done
ASSETS=()
if [ -d src/main/assets ]; then
    ASSETS=(-A src/main/assets)
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK_RES \
    -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" --extra-packages "$PACKAGES" \
    -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.solrerel.government
PROPS
