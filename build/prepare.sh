#!/usr/bin/env bash
# Android's part of the build, run by Maven at generate-sources:
# unpacks the AARs (classes into target/classes), compiles the app's and the AARs' resources with Debian's aapt
# (R for the app's packages and every AAR package, the packaged resources for Robolectric), compiles the
# protobuf messages of src/main/proto, and copies the
# sources that compile (src/main/java less build/excluded.txt) to target/app-src.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES="com.syvetor.step com.syvetor.basis com.syvetor.syhsdk com.yao.guang com.yao.guang.adsource.kuaishousource"

rm -rf $T/aar $T/app-src $T/generated-sources/r $T/generated-sources/proto
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

packages=($APP_PACKAGES)
res=()
for aar in $(tr ':' ' ' < $T/aars.txt); do
  dir=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d $T/classes -x 'META-INF/*'
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  # Debian's aapt (Android 10) reads an id resource only as <item type="id" name="..."/>
  if [ -d "$dir/res/values" ]; then sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$dir"/res/values/*.xml; fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # the first commit holds androidx.lifecycle.process.R itself
  if [ "$package" != androidx.lifecycle.process ]; then packages+=("$package"); fi
done

# ARouter's API and processor are built on the support library: jetified here, as Android's build does
python3 build/jetify.py $(grep -rl 'android/support' $T/classes/com/alibaba/android/arouter)
COMPILER=$T/jetify/arouter-compiler-1.5.2
rm -rf $T/jetify/classes && mkdir -p $T/jetify/classes && unzip -qq $COMPILER.jar -d $T/jetify/classes
python3 build/jetify.py $(grep -rl 'android.support' $T/jetify/classes --include='*.class')
jar cf $T/jetify/arouter-compiler.jar -C $T/jetify/classes .
sed 's#<version>1.5.2</version>#<version>1.5.2-jetified</version>#' $COMPILER.pom > $T/jetify/arouter-compiler.pom
(cd $T/jetify && mvn -q install:install-file -Dfile=arouter-compiler.jar -DpomFile=arouter-compiler.pom)

# the tests' AARs (Robolectric's androidx.test): classes only, onto the test class path
for aar in $(tr ':' '\n' < $T/test-aars.txt | grep -vxF -f <(tr ':' '\n' < $T/aars.txt)); do
  unzip -p "$aar" classes.jar > $T/aar/test-classes.jar
  unzip -qqo $T/aar/test-classes.jar -d $T/test-classes -x 'META-INF/*'
done

assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.syvetor.step
PROPS

# the program's protobuf messages, with Debian's protoc (its version matches protobuf-java in pom.xml)
mkdir -p $T/generated-sources/proto
if compgen -G "src/main/proto/*.proto" >/dev/null; then
  protoc -Isrc/main/proto --java_out=$T/generated-sources/proto src/main/proto/*.proto
fi

cp -r src/main/java $T/app-src
grep -v '^\s*\(#\|$\)' build/excluded.txt | while read -r file; do rm -f "$T/app-src/$file"; done
