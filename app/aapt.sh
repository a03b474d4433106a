#!/bin/bash
# Makes R.java for the app, for every AAR library and for the foreign R classes the code names,
# and the resource table that Robolectric loads.
set -e
T=target; L=../libs/target/aar; SRC=../src/main
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
S=(); P=(com.qq.e com.baidu.ocr.ui)
for d in $L/*/; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M $SRC/AndroidManifest.xml -S $SRC/res "${S[@]}" \
  -A $SRC/assets --extra-packages "$(IFS=:; echo "${P[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/$SRC/AndroidManifest.xml
android_custom_package=com.zj.scan.pupil
P
