#!/usr/bin/env bash
# Build step run by Maven (antrun) after the AARs are copied to target/aar/{main,test}:
# unpacks each AAR's classes onto the class path, makes R with Debian's aapt from the app's
# res/ and each AAR's res/, and writes the resources apk and Robolectric's test_config.properties.
set -euo pipefail
root=$(pwd); t=$root/target
# Nothing to do when the resources apk is newer than the resources, the manifest and the AARs.
if [ -f "$t/resources.ap_" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml "$t/aar" -newer "$t/resources.ap_" -print -quit)" ]; then
  exit 0
fi
res_args=(); pkgs=com.dorvomex.kiss.share
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets"
for scope in main test; do
  dest=$t/classes; [ "$scope" = test ] && dest=$t/test-classes
  for aar in "$t/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    x=$t/aar/x/$scope/$(basename "$aar" .aar)
    rm -rf "$x"; mkdir -p "$x"; (cd "$x" && jar xf "$aar")
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -e "$j" ] && (cd "$dest" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
    if [ "$scope" = main ]; then
      [ -d "$x/res" ] && res_args+=(-S "$x/res")
      pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$pkgs" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$t/assets
android_custom_package=com.dorvomex.kiss.parent
PROPS
