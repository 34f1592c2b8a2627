#!/usr/bin/env bash
# Sets up what the Maven build needs and Maven can't do itself: Debian's aapt and the framework
# resources it links with, the AARs of setup/pom.xml (fetched once, unpacked), the R classes
# (compiled into target/aars/r-classes.jar) and the linked resource APK, and Robolectric's
# test_config.properties. Run from anywhere; the README's command runs it before `mvn test`.
# Run it again after any change to src/main/res, the manifest, src/main/assets or setup/.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
fw=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi

aars=target/aars
if [ ! -f $aars/stamp ] || [ setup/pom.xml -nt $aars/stamp ] || [ setup/unpack.py -nt $aars/stamp ]; then
  rm -rf $aars/files
  mvn -q -B -f setup/pom.xml dependency:copy-dependencies -Dmdep.prependGroupId=true \
    -DoutputDirectory="$root/$aars/files"
  python3 setup/unpack.py $aars/files $aars/unpacked
  mv $aars/unpacked/*.jar $aars/
  touch $aars/stamp
fi

# The app's own packages that read an R class, beside the libraries' ones.
own_packages=ads:ads.interstitial:app:app.ui
libs=()
for d in $aars/unpacked/res/*; do libs+=(-S "$d"); done
rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -0 "" -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" \
  "${assets[@]}" -I "$fw" -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$own_packages:$(paste -sd: $aars/unpacked/packages.txt)"
# The libraries' code reads the index of each newer framework attribute that unpack.py dropped
# (e.g. ColorStateListItem_android_lStar); point it at the library's own attribute of that name.
find target/generated-sources/r -name R.java -exec sed -i -E \
  's/^( +public static final int )([A-Za-z]+)_(lStar) = ([0-9]+);/&\n\1\2_android_\3 = \4;/' {} +

# The R classes are compiled here, once per resource change, rather than by every Maven build.
rm -rf target/r-classes && mkdir -p target/r-classes
javac -nowarn -d target/r-classes $(find target/generated-sources/r -name R.java)
jar cf $aars/r-classes.jar -C target/r-classes .

mkdir -p target/robolectric/com/android/tools
cat > target/robolectric/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.valdetec.coinscanneridentifierapp24
PROPS
