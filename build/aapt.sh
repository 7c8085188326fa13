#!/usr/bin/env bash
# Unzips the AARs that Maven copied to target/aars: their classes go into target/classes (so they
# are on the compile and test class paths), their res is joined with src/main/res by aapt, which
# writes R.java for the app and each library package and the .ap_ that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/test-classes/com/android/tools
res_args=() pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I $FW -J $T/generated-sources/r -F $T/lily.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/lily.ap_
android_custom_package=guu.vn.lily
PROPS
