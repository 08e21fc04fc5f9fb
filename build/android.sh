#!/usr/bin/env bash
# Does what the Android Gradle plugin would: unpacks the AARs that Maven resolved (classes into
# target/classes, resources into target/aars), generates R with Debian's aapt (app package, every
# library package, and the two gouvinb packages whose files use their own R), and writes BuildConfig.
# Arguments: BUILD_TYPE CHOICE_OF_SCHOOL ENABLE_REFRESH_ON_DISPLAY MAX_DAYS_NOTIFICATION
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/r
AARS=$T/aars
mkdir -p "$T/classes" "$AARS" "$GEN"

# 1. AARs: classes.jar and libs/*.jar into target/classes, res/R.txt/manifest into target/aars/<name>.
if [ ! -f "$AARS/.done" ] || [ "$T/aars.txt" -nt "$AARS/.done" ]; then
  rm -rf "$AARS" "$T/classes"; mkdir -p "$AARS" "$T/classes"
  tr ':' '\n' < "$T/aars.txt" | while read -r aar; do
    [ -n "$aar" ] || continue
    d="$AARS/$(basename "$aar" .aar)"
    unzip -qq -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$T/classes"
    done
    # aapt v1 rejects three AAPT2-era forms: patch the unpacked copies.
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#@id/#@+id/#g'
      find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e \
        's{(<declare-styleable\b.*?</declare-styleable>)}{ my $s = $1; $s =~ s/<attr\s+format="[^"]*"\s+(name="android:)/<attr $1/g; $s =~ s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $s }gse'
    fi
  done
  rm -f "$T"/classes/META-INF/*.SF "$T"/classes/META-INF/*.RSA "$T"/classes/META-INF/*.DSA "$T"/classes/module-info.class
  touch "$AARS/.done"
fi

# 2. R for the app, for every library with resources and for the two gouvinb packages.
pkgs="com.melvonor.gouvinb.calendarview:com.melvonor.gouvinb.dayview"
res_args=(-S src/main/res)
for d in "$AARS"/*/; do
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
done
stamp=$T/r.stamp
if [ ! -f "$stamp" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml "$AARS/.done" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  rm -rf "$GEN"; mkdir -p "$GEN"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$GEN" -F "$T/resources.ap_" --extra-packages "$pkgs"
  touch "$stamp"
fi

# 3. BuildConfig with the fields the code reads.
mkdir -p "$GEN/com/melvonor/melvonor"
cat > "$GEN/com/melvonor/melvonor/BuildConfig.java" <<EOF
package com.melvonor.melvonor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melvonor.melvonor";
  public static final String BUILD_TYPE = "$1";
  public static final boolean CHOICE_OF_SCHOOL = $2;
  public static final boolean ENABLE_REFRESH_ON_DISPLAY = $3;
  public static final int MAX_DAYS_NOTIFICATION = $4;
}
EOF
