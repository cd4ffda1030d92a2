#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied, puts their classes
# on the class paths, makes R and the resource APK with Debian's aapt, and writes Robolectric's
# test_config.properties.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN"
mkdir -p "$T/aar" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

res_dirs=()
for scope in main test; do
    dest=$T/classes
    [ "$scope" = test ] && dest=$T/test-classes
    for aar in "$T/aars-$scope"/*.aar; do
        [ -f "$aar" ] || continue
        d=$T/aar/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$d"
        for jar in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
        done
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            # aapt 1 does not read some aapt2-era forms: rewrite them in the unpacked copy.
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
                -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
                -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
            find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
            find "$d/res" -name '*.xml' -exec sed -i -e 's#android:lStar#android_lStar#g' {} +
            res_dirs+=(-S "$d/res")
        fi
    done
done

extra=$T/aar/extra-res/values
mkdir -p "$extra"
cat > "$extra/attrs.xml" <<'XML'
<?xml version="1.0" encoding="utf-8"?>
<resources>
    <attr name="android_lStar" format="float"/>
</resources>
XML

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$FW" \
    -S src/main/res "${res_dirs[@]}" -S "$T/aar/extra-res" \
    -J "$GEN" -F "$T/resources.ap_" --output-text-symbols "$T"

# Each library's R, with the app's final values, for the fields its own code reads.
declare -A lib_r
for d in "$T"/aar/*/; do
    [ -s "$d/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && [ "$pkg" != com.melmetia.alpha ] && lib_r[$pkg]+="$d/R.txt "
done
for pkg in "${!lib_r[@]}"; do
    out=$GEN/${pkg//.//}/R.java
    mkdir -p "$(dirname "$out")"
    # shellcheck disable=SC2086
    sort -u ${lib_r[$pkg]} | sort -k2,2 -s | awk -v pkg="$pkg" '
        FNR == NR { k = $2 " " $3; $1 = $2 = $3 = ""; val[k] = substr($0, 4); next }
        {
            k = $2 " " $3
            if (!(k in val)) next
            if ($2 != cls) { if (cls != "") print "    }"; cls = $2; print "    public static final class " cls " {" }
            print "        public static " $1 " " $3 " = " val[k] ";"
        }
        BEGIN { }
        END { if (cls != "") print "    }"; print "}" }
    ' "$T/R.txt" - | { echo "package $pkg;"; echo; echo "public final class R {"; cat; } > "$out"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.melmetia.alpha
PROPS
