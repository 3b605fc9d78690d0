#!/usr/bin/env bash
# Build step run by Maven (generate-sources): copies the compiled part of src/main/java, puts each
# AAR's classes on the class path (target/classes) and links the app's and AARs' resources with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Sources: src/main/java less the files listed in build/excluded.txt (each issue shortens the list).
rm -rf $T/main-src && mkdir -p $T/main-src && cp -r src/main/java/. $T/main-src/
{ grep -v '^\s*\(#\|$\)' build/excluded.txt || true; } | while read -r p; do rm -rf "$T/main-src/$p"; done

# 2. AAR classes on the compile and test class path (Maven copied the AARs to target/aar-files).
if [ ! -f $T/aar/.classes-done ]; then
  rm -rf $T/aar && mkdir -p $T/aar $T/classes
  for f in $T/aar-files/*.aar; do n=$(basename "$f" .aar); unzip -qo "$f" -d "$T/aar/$n"; done
  for d in $T/aar/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  done
  touch $T/aar/.classes-done
fi

# 3. Resources: aapt (API 29 framework) links src/main/res with each AAR's res/.
res_args=() pkgs=(com.milevo.toastcamui com.pridalio.android.paycoid)
for d in $T/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  # aapt rejects <id name=".."/> and knows no attribute newer than its framework (API 29: android:lStar);
  # that one becomes an attribute of the library's own, so its styleable index (read by androidx.core) stays
  find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' {} +
  res_args+=(-S "$d/res")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/app.ap_

# 4. Robolectric reads the binary resources named here.
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.milevo.tosatcam_member
P
