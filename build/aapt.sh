#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to target/aars, puts its classes on the class path
# (target/classes) and links the app's and the AARs' resources into R with Debian's aapt.
set -euo pipefail
base=$1
target=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=()
pkgs=(com.solrorix.adds com.brivator com.afollestad com.afollestad.materialdialogs)
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
out=$target/generated-sources/r
tmp=$(mktemp -d "$target/r-tmp.XXXXXX")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$fw" -J "$tmp" --extra-packages "$extra" -F "$tmp/resources.ap_"
# Only changed files are replaced, so that a compile running beside this one reads whole files.
(cd "$tmp" && find . -type f) | while read -r f; do
  cmp -s "$tmp/$f" "$out/$f" 2>/dev/null && continue
  mkdir -p "$(dirname "$out/$f")" && cp "$tmp/$f" "$out/$f.new" && mv "$out/$f.new" "$out/$f"
done
mv "$out/resources.ap_" "$target/resources.ap_" 2>/dev/null || true
rm -rf "$tmp"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.solrorix.fbdownloader
PROPS
