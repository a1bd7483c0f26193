#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (main: the app's, test: Robolectric's), puts
# their classes on the class path, has Debian's aapt make R.java and the resource apk, and tells
# Robolectric where that apk is.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD/target
res=(-S src/main/res)
packages=()
for scope in main test; do
    classes=$top/classes
    [ $scope = test ] && classes=$top/test-classes
    mkdir -p "$classes"
    for aar in "$top"/aar/$scope/*.aar; do
        dir=$top/aar/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
        done
        if [ $scope = main ] && [ -d "$dir/res" ]; then
            # aapt 1 reads neither <id name=""/> nor a format on an android: attr.
            sed -i -e 's/<id name=/<item type="id" name=/' \
                -e 's/<attr format="[^"]*" name="android:/<attr name="android:/' "$dir"/res/values*/*.xml
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
        fi
    done
done
mkdir -p "$top/generated-sources/r" "$top/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$top/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$top/resources.ap_"
cat > "$top/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$top/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.valrilix.voodoodolldivination
PROPS
