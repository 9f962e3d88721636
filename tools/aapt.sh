#!/usr/bin/env bash
# Android part of the Maven build (phase generate-sources), run by exec-maven-plugin.
# usage: tools/aapt.sh <basedir> <builddir> <path of the JDK's jar tool>
# in:  <builddir>/aars-main.txt aars-test.txt apklibs.txt  (':'-separated paths, from dependency:build-classpath)
# out: <builddir>/aar/{main,test}/<name>/, apklib/<name>/   each archive unpacked
#      <builddir>/classes | test-classes                    AAR classes.jar + libs/*.jar extracted
#      <builddir>/generated-sources/apklib                   apklib Java sources, support-v4 imports -> androidx
#      <builddir>/generated-sources/r/**/R.java              R of the app package and of every library package
#      <builddir>/resources.ap_                              binary resources + manifest, for Robolectric
#      <builddir>/test-classes/com/android/tools/test_config.properties
set -euo pipefail
shopt -s nullglob
BASE=$1; T=$2; JAR=$3
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$T/generated-sources/r; APKSRC=$T/generated-sources/apklib
rm -rf "$T/aar" "$T/apklib" "$GEN" "$APKSRC"
mkdir -p "$GEN" "$APKSRC" "$T/classes" "$T/test-classes/com/android/tools"

list() { [ -f "$1" ] && tr ':' '\n' < "$1" || true; }
unz() {  # unz ARCHIVE DIR   (unzip is much faster than a JVM per archive)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi
}
res=(-S "$BASE/src/main/res"); pkgs=()
add_res() {  # $1 = unpacked library dir
  [ -d "$1/res" ] && [ -n "$(ls -A "$1/res")" ] || return 0
  # aapt2-era syntax that aapt v1 rejects: <id name=x/>, format= on android: attrs
  find "$1/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  res+=(-S "$1/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -n1)")
}

main=$(list "$T/aars-main.txt")
tst=$(list "$T/aars-test.txt" | grep -vxF -f <(echo "$main") || true)   # test-only AARs
for scope in main tst; do
  out=$T/classes; [ $scope = tst ] && out=$T/test-classes
  for f in ${!scope}; do
    d=$T/aar/$scope/$(basename "$f" .aar)
    unz "$f" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue; unz "$j" "$out"
    done
    add_res "$d"
  done
done

for f in $(list "$T/apklibs.txt"); do   # apklib = sources + res (+ an old libs/android-support-v4.jar, unused)
  d=$T/apklib/$(basename "$f" .apklib)
  unz "$f" "$d"
  [ -d "$d/src" ] && cp -r "$d/src/." "$APKSRC/"
  add_res "$d"
done
find "$APKSRC" -name '*.java' -exec sed -i -E \
  -e 's/android\.support\.v4\.view\.(ViewPager|PagerAdapter)/androidx.viewpager.widget.\1/g' \
  -e 's/android\.support\.v4\.view\./androidx.core.view./g' \
  -e 's/\bhasDividerBeforeChildAt\b/vpiHasDividerBeforeChildAt/g' {} +  # clashes with a hidden API of android-all

rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
[ -d "$BASE/src/main/assets" ] && res+=(-A "$BASE/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
# -S order = priority: app res first, then libraries; --auto-add-overlay lets library-only resources in
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FW" "${res[@]}" ${extra:+--extra-packages "$extra"} \
  -J "$GEN" -F "$T/resources.ap_" 2> >(grep -v 'libpng warning' >&2)

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$MANIFEST
android_merged_assets=$BASE/src/main/assets
android_custom_package=com.technaxx.easyip
PROPS
