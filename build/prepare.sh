#!/usr/bin/env bash
# Run by Maven before compiling: readies what Maven alone can't.
# - Cordova's framework source, npm's cordova-android 8.1.0 (not committed);
# - R.java and the resource apk, made by Debian's aapt from src/main;
# - the classes of the AARs that copy-dependencies put in target/aars;
# - the properties by which Robolectric finds the manifest and the resource apk.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
out=target

if [ ! -d $out/cordova/package/framework/src ]; then
  mkdir -p $out/cordova
  (cd $out/cordova && npm pack --silent cordova-android@8.1.0 >/dev/null && tar xzf cordova-android-8.1.0.tgz)
fi

mkdir -p $out/generated-sources/r
aapt package -f -m --auto-add-overlay -J $out/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -F $out/resources.ap_
# The app's own Manifest.java is the one copy of that class.
rm -f $out/generated-sources/r/com/lanvatia/teacher/primaryschool/Manifest.java

for scope in main test; do
  classes=$out/classes
  [ $scope = test ] && classes=$out/test-classes
  mkdir -p $classes
  for aar in $out/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    unzip -p "$aar" classes.jar > $out/aar-classes.jar
    unzip -qo $out/aar-classes.jar -d $classes
  done
done
rm -f $out/aar-classes.jar

mkdir -p $out/test-classes/com/android/tools
cat > $out/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$out/resources.ap_
android_custom_package=com.lanvatia.teacher.primaryschool
EOF
