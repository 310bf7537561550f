#!/bin/sh
# Resource step before compile: unpacks the AARs that maven-dependency-plugin copied to target/aar,
# puts their classes into target/classes, merges their assets, and has Debian's aapt make R for the
# app and every library package, and target/resources.ap_ for Robolectric.
set -e
T=target
rm -rf $T/aar-x $T/merged-assets
mkdir -p $T/aar-x $T/classes $T/merged-assets $T/generated-sources/r
RES=""
PKGS=""
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar)
  d=$T/aar-x/$n
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' || [ $? = 11 ]
  fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/merged-assets/
  case $n in com.android.support.*) continue ;; esac
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="${PKGS:+$PKGS:}$p"
  fi
done
sed -i '/<attr name="android:lStar"\/>/d' $T/aar-x/androidx.core.core/res/values/values.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  --extra-packages "$PKGS" -I /usr/share/android-framework-res/framework-res.apk \
  -A $T/merged-assets -J $T/generated-sources/r -F $T/resources.ap_
