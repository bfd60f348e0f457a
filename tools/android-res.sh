#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin wrote
# target/aars/main.path and target/aars/test.path (the AAR files Maven resolved, ':'-separated).
# Does what the Android Gradle plugin would:
#   1. puts each AAR's classes.jar (and libs/*.jar) on the class path: unzipped into
#      target/classes (the test-scope AARs into target/test-classes);
#   2. aapt: links src/main/res + every AAR's res/ against framework-res.apk, writes R.java for the
#      app package and for every AAR package whose classes use their own R class (except
#      androidx.lifecycle.runtime: its R.java is in src/main/java), and packs resources + manifest
#      (+ src/main/assets) into target/android/resources.ap_;
#   3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
#   0. jars in target/aars/jetify/ (Glide 3) go into target/classes with their android.support
#      class names renamed to AndroidX (tools/Jetify.java), as Jetifier would;
# Usage: android-res.sh BASEDIR TARGETDIR APP_PACKAGE FRAMEWORK_RES_APK JAVA_HOME
set -euo pipefail
BASE=$1 TARGET=$2 PKG=$3 FW=$4 JHOME=${5:-}
JAVA=java; [ -n "$JHOME" ] && [ -x "$JHOME/bin/java" ] && JAVA=$JHOME/bin/java

MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
AARS=$TARGET/aars
GEN=$TARGET/generated-sources/aapt
OUT=$TARGET/android
APK=$OUT/resources.ap_
CONF=$TARGET/test-classes/com/android/tools/test_config.properties
STAMP=$OUT/.done
# packages whose R class the source tree already holds: never generate them
SKIP_R_PACKAGES=" androidx.lifecycle.runtime "

# unzip ZIP DEST (the JDK's jar tool if there is no unzip)
unz() {
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else local z; z=$(cd "$(dirname "$1")" && pwd)/$(basename "$1"); mkdir -p "$2"; (cd "$2" && "${JHOME:+$JHOME/bin/}jar" xf "$z"); fi
}

command -v aapt >/dev/null || { echo "android-res.sh: no aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "android-res.sh: no $FW: apt-get install -y android-framework-res" >&2; exit 1; }

# ---- up to date? same AAR lists, and nothing newer in the manifest, res/, assets/, this script ----
if [ -f "$STAMP" ] && [ -f "$CONF" ] && [ -f "$TARGET/classes/.aar-classes" ] && [ -f "$TARGET/test-classes/.aar-classes" ] \
   && [ -f "$GEN/${PKG//.//}/R.java" ] \
   && cmp -s "$AARS/main.path" "$OUT/main.path" && cmp -s "$AARS/test.path" "$OUT/test.path" \
   && [ -z "$(find "$AARS/jetify" "$BASE/tools" -newer "$STAMP" -print -quit 2>/dev/null)" ] \
   && [ -z "$(find "$MANIFEST" "$0" $( [ -d "$RES" ] && echo "$RES" ) $( [ -d "$ASSETS" ] && echo "$ASSETS" ) -newer "$STAMP" -print -quit)" ]; then
  echo "android-res.sh: up to date"
  exit 0
fi

mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$OUT" "$(dirname "$CONF")"
rm -rf "$GEN"; mkdir -p "$GEN"

# unzip AAR $1 (once) into $AARS/x/<name>-<hash>/, with its classes in .classes/; print that folder
unpack_aar() {
  local aar=$1 d j
  d=$AARS/x/$(basename "$aar" .aar)-$(printf %s "$aar" | cksum | cut -d' ' -f1)
  if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d/.classes"
    unz "$aar" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unz "$j" "$d/.classes"; fi
    done
    rm -rf "$d/.classes/META-INF/MANIFEST.MF" "$d/.classes/module-info.class" "$d/.classes/META-INF/versions"
    # aapt 1 (Android 10) can't read two things newer AARs write in res/values*/*.xml:
    #   <id name="x"/>  (-> <item type="id" name="x"/>), and a format on a framework attr
    #   in a declare-styleable, <attr format="float" name="android:alpha"/> ("already defined")
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
    touch "$d/.unpacked"
  fi
  echo "$d"
}

for jar in "$AARS"/jetify/*.jar; do
  [ -f "$jar" ] || continue
  d=$AARS/x/jetified-$(basename "$jar" .jar)
  if [ ! -f "$d/.done" ] || [ "$jar" -nt "$d/.done" ] || [ "$BASE/tools/Jetify.java" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d/classes"
    "$JAVA" "$BASE/tools/Jetify.java" "$jar" "$d/classes"
    touch "$d/.done"
  fi
  cp -a "$d/classes/." "$TARGET/classes/"
done

RES_ARGS=()
PKGS=()
IFS=: read -r -a MAIN_LIST < <(cat "$AARS/main.path" 2>/dev/null; echo)
for aar in "${MAIN_LIST[@]}"; do
  [ -n "$aar" ] || continue
  d=$(unpack_aar "$aar")
  cp -a "$d/.classes/." "$TARGET/classes/"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -n "$p" ] && [[ "$SKIP_R_PACKAGES" != *" $p "* ]] \
     && grep -rqF --include='*.class' "${p//.//}/R\$" "$d/.classes"; then
    PKGS+=("$p")
  fi
done
touch "$TARGET/classes/.aar-classes"

IFS=: read -r -a TEST_LIST < <(cat "$AARS/test.path" 2>/dev/null; echo)
for aar in "${TEST_LIST[@]}"; do
  [ -n "$aar" ] || continue
  d=$(unpack_aar "$aar")
  cp -a "$d/.classes/." "$TARGET/test-classes/"
done
touch "$TARGET/test-classes/.aar-classes"

# aapt 1 fails on a layout's @id/x that no @+id/x came before (aapt 2 allows it): declare
# every id named in the AARs' R.txt in one more res folder
IDS=$OUT/aar-ids/res/values
mkdir -p "$IDS"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for aar in "${MAIN_LIST[@]}"; do
    [ -n "$aar" ] || continue
    d=$AARS/x/$(basename "$aar" .aar)-$(printf %s "$aar" | cksum | cut -d' ' -f1)
    [ -f "$d/R.txt" ] && awk '$2 == "id" { print $3 }' "$d/R.txt"
  done | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$IDS/aar-ids.xml"
RES_ARGS+=(-S "$OUT/aar-ids/res")

# com.facebook: the app names com.facebook.R.id.* (an R with the app's ids, as the Android build gives it)
PKGS+=(com.facebook)
EXTRA=$( (printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$PKG" || true) | paste -sd: -)
APP_RES=(); [ -d "$RES" ] && APP_RES=(-S "$RES")
APP_ASSETS=(); [ -d "$ASSETS" ] && APP_ASSETS=(-A "$ASSETS")

# -S order is priority: the app's res/ first, then the AARs' (as overlays: --auto-add-overlay)
echo "android-res.sh: aapt package: $(( ${#RES_ARGS[@]} / 2 )) AAR res folders, R for $PKG and: $EXTRA"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${APP_RES[@]}" "${RES_ARGS[@]}" "${APP_ASSETS[@]}" \
  -I "$FW" \
  -J "$GEN" --custom-package "$PKG" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$APK"

cat > "$CONF" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$PKG
EOF
cp "$AARS/main.path" "$OUT/main.path"; cp "$AARS/test.path" "$OUT/test.path"
touch "$STAMP"
echo "android-res.sh: wrote $APK, $CONF"
