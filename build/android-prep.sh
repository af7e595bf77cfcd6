#!/usr/bin/env bash
# Android build step for plain Maven (run by exec-maven-plugin in generate-sources).
# Input: the AAR files that maven-dependency-plugin copied to target/aar-files/{main,test}.
#  1. explodes each AAR into target/aars/<name>/ (classes.jar, res/, AndroidManifest.xml, ...)
#  2. puts AAR classes on the class paths: main AARs into target/classes,
#     test-scoped AARs (androidx.test:monitor, ...) into target/test-classes
#  3. aapt: R.java for the app package and every AAR package (--extra-packages),
#     and a binary resources apk (manifest, resources.arsc, compiled res, assets)
#  4. writes com/android/tools/test_config.properties (read by Robolectric) into target/test-classes
# Usage: android-prep.sh <project basedir> <project build directory>
set -euo pipefail
base=$1
target=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
gen=$target/generated-sources/r
apk=$target/android/resources.ap_

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

explode() {  # explode <aar-files dir> <exploded dir> <classes dir>
  local src=$1 dst=$2 classes=$3 f d j
  rm -rf "$dst"; mkdir -p "$dst" "$classes"
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    d=$dst/$(basename "$f" .aar)
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      # unzip exit code 1 = warnings only
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes" || [ $? -eq 1 ]; fi
    done
  done
}
explode "$target/aar-files/main" "$target/aars" "$target/classes"
explode "$target/aar-files/test" "$target/test-aars" "$target/test-classes"
# apklibs (ViewPagerIndicator): manifest and res for aapt, and only the sources that compile
# (CirclePageIndicator, PageIndicator; IcsLinearLayout does not), which the pom adds as a source root
rm -rf "$target/apklibs"
for f in "$target"/apklib-files/*.apklib; do
  [ -e "$f" ] || continue
  d=$target/apklibs/$(basename "$f" .apklib)
  mkdir -p "$d"
  unzip -q -o "$f" AndroidManifest.xml 'res/*' src/com/viewpagerindicator/CirclePageIndicator.java \
    src/com/viewpagerindicator/PageIndicator.java -d "$d"
done

rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$apk")"
args=(package -f -m --auto-add-overlay -M "$manifest" -I "$framework" -F "$apk" -J "$gen")
# the app's own res first: with aapt the first -S wins where two define the same resource
if [ -d "$base/src/main/res" ]; then args+=(-S "$base/src/main/res"); fi
pkgs=()
for d in "$target"/aars/*/ "$target"/apklibs/*/; do  # apklibs: unpacked above
  [ -d "$d" ] || continue
  d=${d%/}
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
if [ ${#pkgs[@]} -gt 0 ]; then args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)"); fi
if [ -d "$base/src/main/assets" ]; then args+=(-A "$base/src/main/assets"); fi
aapt "${args[@]}"

app_pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg
PROPS
echo "android-prep: $(ls "$target"/aars | wc -l) AARs, $(find "$gen" -name R.java | wc -l) R.java, $(stat -c %s "$apk") byte resources apk"
