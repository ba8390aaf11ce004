#!/usr/bin/env bash
# Run by the pom in generate-sources with the build directory ($1, default target): puts the unpacked AARs'
# classes into its classes/, makes R.java (for the app and each library with resources) and gpstracker.ap_
# with Debian's aapt, and tells Robolectric where they are (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-$PWD/target}
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    [ "$dir/.unpacked" -nt "$aar" ] && continue
    rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true; touch "$dir/.unpacked"
done
# The first -S wins: the app, then libraries before those they depend on.
order="sweetalert materialish-progress material-spinner circularimageview speed-dial material viewpager2 transition
       recyclerview cardview coordinatorlayout swiperefreshlayout appcompat appcompat-resources core"
args=(-S "$PWD/src/main/res")
packages=()
for name in $order $(cd "$target/aars" && ls -d */ | tr -d /); do
    dir=$target/aars/$name
    [ -d "$dir/res" ] || continue
    case " ${args[*]} " in *" $dir/res "*) continue;; esac
    args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" -F "$target/gpstracker.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.millitrack.vConnect.gpstracker\n' \
    "$target/gpstracker.ap_" "$PWD/src/main/AndroidManifest.xml" > "$target/test-classes/com/android/tools/test_config.properties"
