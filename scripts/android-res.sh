#!/bin/sh
# Unpacks the AARs that Maven copied, fixes their resources for aapt 10, writes R.java and target/resources.ap_.
set -e
T=target U=target/aar/x G=target/generated-sources/r
mkdir -p $U $G $T/classes $T/test-classes
for f in $T/aar/test/*.aar; do
  [ -f "$f" ] || continue
  unzip -qo "$f" classes.jar -d $U/t && unzip -qo $U/t/classes.jar -d $T/test-classes
done
S= P=
for f in $T/aar/compile/*.aar; do
  d=$U/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d"
    case $d in */core-splashscreen-*|*/material-*) rm -rf "$d"/res/values-v31 "$d"/res/color-v31;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
    if [ -d "$d"/res ]; then
      find "$d"/res -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr[^>]*"android:lStar"[^>]*>/<attr name="android_lStar" format="float"\/>/' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
        -e 's/<dimen \(name="[^"]*"\)>\([0-9.]*%\)<\/dimen>/<item type="dimen" format="fraction" \1>\2<\/item>/g' {} +
      find "$d"/res -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
  fi
  [ -d "$d"/res ] && S="$S -S $d/res"
  [ -s "$d"/R.txt ] && P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -n1)
done
A=; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $S -J $G \
  --extra-packages ${P#:} $A -F $T/resources.ap_
