#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin
# copied every AAR to target/aar/main (compile+runtime) and target/aar/test (test only).
#  1. explodes each AAR, puts the classes of its classes.jar (and libs/*.jar) into
#     target/classes (main) or target/test-classes (test): that is how they reach kotlinc,
#     javac and surefire, since Maven puts no AAR on a class path;
#  2. runs aapt (Debian's, API-29 framework) over the app's res and every AAR's res:
#     R.java for the app and for each library package, and the resource APK;
#  3. writes com/android/tools/test_config.properties for Robolectric.
# Usage: android-prep.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK ANDROID_ALL_JAR
set -euo pipefail
base=$1 target=$2 fw=$3 android_all=$4
tools=$(cd "$(dirname "$0")" && pwd)
ex=$target/aar/exploded
mkdir -p "$ex" "$target/classes" "$target/test-classes"

ok_unzip() { (( $1 == 1 || $1 == 11 )); }  # 1: warnings (an empty jar), 11: nothing but META-INF

explode() {  # AAR file -> exploded dir (reused while the AAR is unchanged)
  local aar=$1 dir=$ex/$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    # aapt 10 knows the framework up to API 29: drop resource folders for API 30 and up
    for q in "$dir"/res/*-v[0-9]*; do
      [[ -d $q && ${q##*/} =~ -v([0-9]+)$ ]] && (( BASH_REMATCH[1] > 29 )) && rm -rf "$q"
    done
    # aapt2-only syntax -> aapt 1 (see res-compat.pl)
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -print0 | xargs -0 -r perl "$tools/res-compat.pl"
    touch "$dir/.done"
  fi
  echo "$dir"
}

merge_classes() {  # $1 = main|test, $2 = output dir
  local kind=$1 out=$2 stamp=$2/META-INF/aar-classes.stamp svc=$ex/services-$1
  local aars=("$target/aar/$kind"/*.aar)
  [ -e "${aars[0]}" ] || return 0
  if [ -f "$stamp" ] && [ -z "$(find "$target/aar/$kind" -name '*.aar' -newer "$stamp")" ]; then return 0; fi
  rm -rf "$svc"; mkdir -p "$svc" "$out/META-INF/services"
  for aar in "${aars[@]}"; do
    local dir; dir=$(explode "$aar"); local name; name=$(basename "$dir")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qqo "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null || ok_unzip $?
      for m in $(unzip -Z1 "$jar" 2>/dev/null | grep -E '^META-INF/(.*\.kotlin_module|services/.+)$' || true); do
        case $m in
          *.kotlin_module) unzip -p "$jar" "$m" > "$out/META-INF/$name-${m##*/}" ;;   # Kotlin top-level declarations
          *) unzip -p "$jar" "$m" >> "$svc/${m##*/}"; echo >> "$svc/${m##*/}" ;;    # ServiceLoader files, merged
        esac
      done
    done
  done
  cp "$svc"/* "$out/META-INF/services/" 2>/dev/null || true
  touch "$stamp"
}

# ---- sources: src/main/java and stubs/ui, less the files README.md lists as still out ----------
# (lines of the form "- `path`: why" under the heading "Files still out of the build")
srcdir=$target/src-main
rm -rf "$srcdir"; mkdir -p "$srcdir"
for root in "$base/src/main/java" "$base/stubs/ui"; do if [ -d "$root" ]; then cp -rs "$root/." "$srcdir/"; fi; done
sed -n '/^## Files still out of the build/,/^## /s/^- `\([^`]*\)`.*/\1/p' "$base/README.md" | while read -r f; do
  rel=${f#src/main/java/}; rel=${rel#stubs/ui/}; rm -f "$srcdir/$rel"
done

merge_classes main "$target/classes"
merge_classes test "$target/test-classes"

# ---- resources -------------------------------------------------------------------------
# aapt 10 knows the framework's attributes up to API 29. Libraries built for newer SDKs name
# newer ones even in their base folders (androidx.core 1.7+: android:lStar in a styleable).
# A stub package "android" declares every public attr of android-all (API 35) missing from
# framework-res.apk, at its real public ID (read with javap from android.R$attr), so those
# references compile to the same IDs the real framework (Robolectric's android-all) has.
stub=$target/aar/framework-stub.apk
if [ ! -f "$stub" ] || [ "$android_all" -nt "$stub" ]; then
  sd=$target/aar/framework-stub; rm -rf "$sd"; mkdir -p "$sd/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$sd/AndroidManifest.xml"
  aapt dump resources "$fw" 2>/dev/null | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$sd/known"
  javap -constants -cp "$android_all" 'android.R$attr' | sed -n 's/.* int \([A-Za-z0-9_]*\) = \([0-9]*\);/\1 \2/p' | sort > "$sd/all"
  { echo '<resources>'
    join -v1 "$sd/all" "$sd/known" | while read -r n id; do
      printf '  <attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n  <public type="attr" name="%s" id="0x%08x"/>\n' "$n" "$n" "$id"
    done
    echo '</resources>'; } > "$sd/res/values/attrs.xml"
  aapt package -f -x -M "$sd/AndroidManifest.xml" -S "$sd/res" -F "$stub" 2>&1 | grep -v '^ResourceType W' || true
fi
gen=$target/generated-sources/r
apk=$target/resources.ap_
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
inputs=("$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$target/aar/main" "$tools" "$stub")
[ -d "$base/src/main/assets" ] && inputs+=("$base/src/main/assets")
if [ -f "$apk" ] && [ -d "$gen" ] && [ -z "$(find "${inputs[@]}" -newer "$apk" -print -quit)" ]; then
  echo "android-prep: resources up to date"
else
  res=(-S "$base/src/main/res")
  declare -A rtxt   # library package -> its R.txt files (the symbols its code uses)
  for aar in "$target/aar/main"/*.aar; do
    dir=$(explode "$aar")
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -s "$dir/R.txt" ] && [ -n "$p" ] && [ "$p" != "$app_pkg" ] && rtxt[$p]+=" $dir/R.txt"
  done
  assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
  rm -rf "$gen"; mkdir -p "$gen"
  # the app's R.java (every merged resource), R.txt of the merged table, and the resource APK
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$fw" -I "$stub" "${res[@]}" "${assets[@]}" \
    -J "$gen" --output-text-symbols "$target" -F "$apk" 2>&1 | { grep -v '^ResourceType W' || true; }
  # an R class for each library package, with the symbols of its R.txt and the merged IDs
  # (what aapt --extra-packages would do, but without copying all ~25k symbols into each)
  for p in "${!rtxt[@]}"; do
    out=$gen/${p//.//}/R.java; mkdir -p "$(dirname "$out")"
    sort -u ${rtxt[$p]} | awk -v pkg="$p" '
      FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
      { k = $2 " " $3; if (!(k in val) || done[k]++) next
        if (!($2 in has)) { has[$2] = 1; order[++n] = $2 }
        body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[k] ";\n" }
      END { print "package " pkg ";\n\npublic final class R {"
            for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
            print "}" }' "$target/R.txt" - > "$out"
  done
  touch "$apk"
fi

# ---- Robolectric: binary resources from the APK, the app's manifest -------------------
conf=$target/generated-test-resources/robolectric/com/android/tools
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_resource_apk=$apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=$app_pkg
PROPS
