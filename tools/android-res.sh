#!/usr/bin/env bash
# Makes the AARs usable by javac, kotlinc and Robolectric (run by Maven in generate-sources).
# Last, tools/gen-bindings.py writes the view-binding classes of the layouts.
#   target/aar/main/*.aar, target/aar/test/*.aar : AAR files copied there by maven-dependency-plugin
#   -> target/classes, target/test-classes : every AAR's classes.jar and libs/*.jar, unzipped
#   -> target/generated-sources/aapt      : R.java for the app and for every library package
#   -> target/resources.ap_               : compiled resources + manifest + assets (Robolectric binary mode)
# Needs Debian's aapt and android-framework-res. Usage: android-res.sh <path of android-all jar>
set -euo pipefail
cd "$(dirname "$0")/.."
ANDROID_ALL=$1
T=target
FW=/usr/share/android-framework-res/framework-res.apk
for f in /usr/bin/aapt "$FW"; do
  [ -e "$f" ] || { echo "missing $f: apt-get install aapt android-framework-res" >&2; exit 1; }
done

# 1. Unpack each AAR (a zip: classes.jar, libs/*.jar, res/, R.txt, AndroidManifest.xml) next to it,
#    and unzip its jars into target/classes (main) or target/test-classes (test).
for aar in $T/aar/*/*.aar; do
  d=${aar%.aar}
  [ -d "$d" ] && [ "$d" -nt "$aar" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
done
unjar() { # unjar <dest> <jar>...
  local d=$1; shift; mkdir -p "$d"
  for j in "$@"; do if [ -f "$j" ]; then unzip -qo "$j" -d "$d"; fi; done
  rm -rf "$d/module-info.class" "$d/META-INF/versions" "$d/META-INF/MANIFEST.MF"
}
unjar $T/classes $T/aar/main/*/classes.jar $T/aar/main/*/libs/*.jar
unjar $T/test-classes $T/aar/test/*/classes.jar $T/aar/test/*/libs/*.jar

# 2. A small extra "android" package with the public framework resources of API 30..35
#    (android:lStar, @android:color/system_*, ...) that Debian's API-29 framework-res lacks,
#    with their real ids taken from android-all's android.R classes.
EXT=$T/android-ext
if [ ! -f $EXT/android-ext.apk ]; then
  rm -rf $EXT; mkdir -p $EXT/res/values $EXT/cls
  aapt dump resources "$FW" | sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([a-z]*\/[^:]*\):.*/\1/p' | sort -u > $EXT/have.txt
  unzip -qo "$ANDROID_ALL" 'android/R$*.class' -d $EXT/cls
  for t in attr color dimen string id bool integer array drawable; do
    javap -constants -cp $EXT/cls "android.R\$$t" |
      sed -n "s/^ *public static final int \([A-Za-z0-9_]*\) = \([0-9]*\);/$t \1 \2/p"
  done > $EXT/all.txt
  awk -v V=$EXT/res/values/values.xml -v P=$EXT/res/values/public.xml '
    NR==FNR { have[$0]=1; next }
    ($1 "/" $2) in have { next }
    { t=$1; n=$2
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, $3 > P
      if (t=="attr")  v="<attr name=\"" n "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>"
      else if (t=="color") v="<color name=\"" n "\">#ff000000</color>"
      else if (t=="dimen") v="<dimen name=\"" n "\">0dp</dimen>"
      else if (t=="string") v="<string name=\"" n "\"></string>"
      else if (t=="id") v="<item type=\"id\" name=\"" n "\"/>"
      else if (t=="bool") v="<bool name=\"" n "\">false</bool>"
      else if (t=="integer") v="<integer name=\"" n "\">0</integer>"
      else if (t=="array") v="<array name=\"" n "\"/>"
      else v="<drawable name=\"" n "\">#00000000</drawable>"
      print "  " v > V }' $EXT/have.txt $EXT/all.txt
  sed -i '1i <resources>' $EXT/res/values/values.xml $EXT/res/values/public.xml
  echo '</resources>' | tee -a $EXT/res/values/values.xml >> $EXT/res/values/public.xml
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $EXT/AndroidManifest.xml
  aapt package -f -x -M $EXT/AndroidManifest.xml -S $EXT/res -F $EXT/android-ext.apk
fi

# 3. Resources: app res first (wins), then every library's res.
res=(); : > $T/aar/r-txt.list
for d in $T/aar/main/*/; do
  if [ -d "$d/res" ]; then
    # aapt 1 (unlike aapt2, which built these AARs) rejects: the <id name="x"/> short form;
    # a format on an android: attr inside a declare-styleable; a <dimen> holding a fraction (30%);
    # a layout using @id/x before its @+id/x (declared up front here from the AAR's R.txt);
    # aapt2 macros (material 1.9+).  The AARs' own files are left alone: these edits are on the copies.
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]+)">([-0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    # macros: <macro name="m">value</macro>, used as "@macro/m" -> expanded in place
    if grep -qs '<macro name=' "$d/res/values/values.xml"; then
      sed -n -E 's#^[[:space:]]*<macro name="([^"]+)">([^<]*)</macro>.*#s|@macro/\1(["<])|\2\\1|g#p' "$d/res/values/values.xml" > "$d/macros.sed"
      sed -i '/<macro name=/d' "$d/res/values/values.xml"
      find "$d/res" -name '*.xml' -exec sed -i -E -f "$d/macros.sed" {} +
    fi
    if [ -f "$d/R.txt" ] && [ ! -f "$d/res/values/aapt1-ids.xml" ]; then
      mkdir -p "$d/res/values"
      { echo '<resources>'
        { grep -rhoE '<item [^>]*type="id"[^>]*>' "$d/res" || true; } | sed -E 's/.*name="([^"]+)".*/\1/' | sort -u > "$d/declared-ids.txt"
        awk '$2=="id" {print $3}' "$d/R.txt" | sort -u | comm -23 - "$d/declared-ids.txt" | sed 's#.*#  <item type="id" name="&"/>#'
        echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
    fi
    res+=(-S "$d/res")
  fi
  # a library whose R.txt lists symbols needs an R class in its own package
  if [ -s "$d/R.txt" ]; then
    echo "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1) $d/R.txt" >> $T/aar/r-txt.list
  fi
done
GEN=$T/generated-sources/aapt
rm -rf $GEN; mkdir -p $GEN
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$FW" -I $EXT/android-ext.apk \
  -J $GEN --output-text-symbols $T/aar -F $T/resources.ap_ 2> >(grep -v '^ResourceType W' >&2)

# 4. R classes of the libraries: the symbols each library's R.txt names, with the app's final ids
#    (what the Android Gradle plugin does; aapt's --extra-packages would copy the whole R into each).
for pkg in $(cut -d' ' -f1 $T/aar/r-txt.list | sort -u); do
  mkdir -p $GEN/${pkg//.//}
  awk -v pkg=$pkg '
    NR==FNR { k=$2 " " $3; v=$4; for (i=5; i<=NF; i++) v=v " " $i; decl[k]=$1; val[k]=v; next }
    (($2 " " $3) in val) && !seen[$2 " " $3]++ {
      k=$2 " " $3; body[$2]=body[$2] "    public static final " decl[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
          print "}" }' $T/aar/R.txt $(awk -v p=$pkg '$1==p {print $2}' $T/aar/r-txt.list) > $GEN/${pkg//.//}/R.java
done
[ -d src/main/res/layout ] && python3 tools/gen-bindings.py src/main/res $GEN
echo "android-res: $T/resources.ap_ and R classes for the app and $(cut -d' ' -f1 $T/aar/r-txt.list | sort -u | wc -l) library packages"
