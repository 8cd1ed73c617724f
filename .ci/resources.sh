#!/bin/bash
# Unpacks the AARs that pom.xml copies to target/aars, puts their classes into target/classes, and makes R
# (for the app and every library) and the resource apk that Robolectric reads, with Debian's aapt.
set -eu
cd "$(dirname "$0")/.."
T=target
if [ ! -f $T/aar/.done ]; then
  rm -rf $T/aar && mkdir -p $T/aar $T/classes
  for f in $T/aars/*; do
    n=$(basename "${f%.*}")
    case $f in *.jar) unzip -qo "$f" -d $T/classes -x 'META-INF/MANIFEST.MF'; continue ;; esac
    unzip -qo "$f" -d $T/aar/$n
    [ -f $T/aar/$n/classes.jar ] && unzip -qo $T/aar/$n/classes.jar -d $T/classes -x 'META-INF/MANIFEST.MF'
    for j in $T/aar/$n/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/MANIFEST.MF'; done
    if [ -d $T/aar/$n/res ]; then
      # Debian's aapt is v1: rewrite what newer AARs hold that it rejects
      find $T/aar/$n/res -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
      find $T/aar/$n/res -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  done
  touch $T/aar/.done
fi
args=() pkgs=()
for d in $T/aar/*/; do
  [ -d $d/res ] && args+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && [ -d $d/res -o -f $d/R.txt ] && pkgs+=($p)
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.renroto.secure
P
