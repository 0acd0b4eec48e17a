#!/usr/bin/env bash
# Called by Maven (generate-sources) with the target folder. Maven resolves AARs but puts none on a
# class path: this unpacks each AAR that target/aars holds, puts its classes.jar contents into
# target/classes, and has Debian's aapt make R for the app and every library package, and the
# resources apk that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=$(cd "$1" && pwd)
base=$(dirname "$target")
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r"
res=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    ${extra:+--extra-packages "$extra"} -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.daltavo
EOF
