#!/usr/bin/env bash
# android-res.sh TARGET_DIR APP_PACKAGE   (run by Maven: exec-maven-plugin, phase generate-sources)
#  0. installs Debian's aapt + android-framework-res (+ unzip) if absent (needs root, as on these machines)
#  1. explodes every AAR listed in TARGET/aar.txt (written by maven-dependency-plugin) into TARGET/aar/<name>/
#     and unzips its classes.jar (+ libs/*.jar) into TARGET/classes, which javac, kotlinc, surefire and
#     exec:exec all have on their class path
#  2. aapt v1 against framework-res.apk (API 29): the app's R.java, the binary resources apk for Robolectric,
#     and an R class for every library whose R.txt lists symbols (values taken from the app's R.txt)
#  3. writes com/android/tools/test_config.properties (Robolectric's build-system API) into TARGET/test-classes
set -euo pipefail
T=$1 PKG=$2
P=$(cd "$(dirname "$0")" && pwd)
FW=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$FW" ] || ! command -v unzip >/dev/null; then
  echo "android-res: installing aapt android-framework-res unzip (apt-get)"
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

# every @+id/NAME under a res dir as <item type="id"> so that aapt v1 accepts forward references
# (@id/x used above the @+id/x that defines it, which aapt2 allows: material, ConstraintLayout layouts)
ids_xml() {
  local ids; ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$1" 2>/dev/null | sort -u | sed -E 's#@\+id/(.*)#    <item type="id" name="\1"/>#')
  [ -n "$ids" ] && printf '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' "$ids"
}

# 1. each AAR listed by maven-dependency-plugin (target/aar.txt) -> target/aar/<artifact>-<version>/,
#    its classes -> target/classes
IFS=: read -r -a AARS < "$T/aar.txt" || true    # (no trailing newline)
DIRS=()
mkdir -p "$T/classes" "$T/aar"
for aar in "${AARS[@]}"; do
  d=$T/aar/$(basename "$aar" .aar); DIRS+=("$d")
  [ -d "$d" ] && continue
  unzip -qo "$aar" -d "$d.tmp"
  for j in "$d.tmp"/classes.jar "$d.tmp"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  rm -f "$T/classes/module-info.class"
  # aapt2-only syntax in AAR values that aapt v1 rejects: <id name=".."/> ("Found tag id where item is
  # expected") and a format on an android: attr inside a declare-styleable ("has already been defined")
  find "$d.tmp" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
  ids_xml "$d.tmp/res" > "$d.tmp/ids.xml" && mkdir -p "$d.tmp/res/values" && mv "$d.tmp/ids.xml" "$d.tmp/res/values/aapt1-ids.xml" || rm -f "$d.tmp/ids.xml"
  mv "$d.tmp" "$d"
done

# 2. aapt (skipped when nothing changed since the last run)
STAMP=$T/aapt.stamp
if [ -f "$STAMP" ] && cmp -s "$T/aar.txt" "$STAMP" && [ -z "$(find "$P/src/main" "$0" -newer "$STAMP" ! -path "$P/src/main/java/*" -print -quit)" ]; then
  echo "android-res: resources up to date"
else
  mkdir -p "$T/aapt-ids/values"; ids_xml "$P/src/main/res" > "$T/aapt-ids/values/ids.xml" || rm -f "$T/aapt-ids/values/ids.xml"
  RES=(-S "$P/src/main/res" -S "$T/aapt-ids") ASSETS=(); declare -A RDIR=()
  [ -d "$P/src/main/assets" ] && ASSETS+=(-A "$P/src/main/assets")
  for d in "${DIRS[@]}"; do            # dependency order: on a clash the first -S wins (app, then libraries)
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    [ -d "$d/assets" ] && ASSETS+=(-A "$d/assets")
    # a library needs its own R class when its R.txt lists symbols
    if [ -s "$d/R.txt" ]; then
      pk=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); RDIR[$pk]=${RDIR[$pk]:-$d}
    fi
  done
  rm -rf "$T/generated-sources/aapt"; mkdir -p "$T/generated-sources/aapt"
  aapt package -f -m --auto-add-overlay \
    -M "$P/src/main/AndroidManifest.xml" "${RES[@]}" ${ASSETS[@]+"${ASSETS[@]}"} \
    -I "$FW" \
    -J "$T/generated-sources/aapt" \
    --output-text-symbols "$T" \
    -F "$T/resources.ap_" 2> >(grep -vE '^(warning|Warning): |^\s*$|has no default translation|is not translated|Ignoring' >&2 || true)
  # library R classes: the symbols of each AAR's R.txt with the app's values (what the Android Gradle
  # plugin does; aapt's --extra-packages would copy all ~5000 symbols into every library's R)
  for pk in "${!RDIR[@]}"; do
    d=${RDIR[$pk]} o=$T/generated-sources/aapt/${pk//.//}; mkdir -p "$o"
    awk -v pkg="$pk" '
      FNR==NR { k=$2" "$3; v[k]=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v[k]); next }
      { k=$2" "$3; if (!(k in v)) { miss++; next }
        val=v[k]; if ($1=="int[]") { gsub(/[{}]/, "", val); val="{" val "}" }
        body[$2]=body[$2] "        public static final " $1 " " $3 " = " val ";\n" }
      END { if (miss) print "android-res: " pkg ": " miss " symbols of its R.txt are in no merged resource (left out)" > "/dev/stderr"
            print "package " pkg ";\n\npublic final class R {"
            for (t in body) printf "    public static final class %s {\n%s    }\n", t, body[t]
            print "}" }' "$T/R.txt" "$d/R.txt" > "$o/R.java"
  done
  cp "$T/aar.txt" "$STAMP"
  echo "android-res: R.java for $PKG + ${#RDIR[@]} library packages, resources apk $T/resources.ap_"
fi

# 2b. R classes of library packages that have no AAR here (stand-ins in stubs/, library code in the tree):
#     only the symbols that code names (pkg.R.type.name anywhere; R.type.name in the package's own files and in
#     files importing pkg.R), values from the app's R.txt (its res holds those resources)
for pk in com.chad.library com.hjq.shape com.dravedex.cardview com.dravedex.radiobutton; do
  d=${pk//.//} o=$T/generated-sources/aapt/${pk//.//}
  [ -f "$o/R.java" ] && ! grep -q '^// no AAR' "$o/R.java" && continue      # an AAR gave it one
  { grep -rhoE "${pk//./\\.}\.R\.[a-z]+\.[A-Za-z0-9_]+" "$P/src/main/java" "$P/stubs" 2>/dev/null | sed "s/^${pk//./\\.}\.//" || true
    { find "$P/src/main/java/$d" "$P/stubs/$d" -maxdepth 1 -name '*.java' 2>/dev/null
      grep -rlE "^import ${pk//./\\.}\.R;" "$P/src/main/java" "$P/stubs" 2>/dev/null || true; } | sort -u |
      xargs -r grep -hoE '(^|[^A-Za-z0-9_.])R\.[a-z]+\.[A-Za-z0-9_]+' | sed -E 's/^[^R]*//' || true
  } | sort -u | sed -E 's/^R\.([a-z]+)\.(.*)/\1 \2/' > "$T/names.tmp"
  [ -s "$T/names.tmp" ] || continue
  mkdir -p "$o"
  awk -v pkg="$pk" '
    FNR==NR { want[$1" "$2]=1; next }
    ($2" "$3) in want { val=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", val); if ($1=="int[]") { gsub(/[{}]/, "", val); val="{" val "}" }
      body[$2]=body[$2] "        public static final " $1 " " $3 " = " val ";\n" }
    END { print "// no AAR: written by android-res.sh from the symbols its code names\npackage " pkg ";\n\npublic final class R {"
          for (t in body) printf "    public static final class %s {\n%s    }\n", t, body[t]
          print "}" }' "$T/names.tmp" "$T/R.txt" > "$o/R.java"
done
rm -f "$T/names.tmp"

# 3. Robolectric's build-system API: where the binary resources and the manifest are
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_custom_package=$PKG
EOF
