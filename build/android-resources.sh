#!/usr/bin/env bash
# Android build step for Maven: unpacks the AARs that maven-dependency-plugin copied to
# target/aars (their classes.jar into target/classes), then runs aapt once over the app's
# resources and every AAR's res/ (the old support library's aside) to make R (for the app and
# for each library package) and the resource package that Robolectric reads through
# test_config.properties.
set -euo pipefail
framework_res=${1:-/usr/share/android-framework-res/framework-res.apk}
top=$(pwd)
target=$top/target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=(-S "$top/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd "$target/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # The old support library (under material-dialogs) defines AndroidX's attrs in other formats,
    # which aapt refuses: its res/ stays out, and its R gets the ids of AndroidX's same names.
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ $package != android.support.* ]]; then
        res_args+=(-S "$dir/res")
    fi
    packages+=("$package")
done

asset_args=()
[ -d "$top/src/main/assets" ] && asset_args=(-A "$top/src/main/assets")

aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$top/src/main/AndroidManifest.xml" \
    "${res_args[@]}" "${asset_args[@]}" \
    -I "$framework_res" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.alrorel.hamsavahini
PROPS
