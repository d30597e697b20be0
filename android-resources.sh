# Run by pom.xml: the AARs' classes into target/classes, and R and target/r.apk from aapt v1, which
# reads no res/navigation, <id name/> or android:lStar.
set -e
rm -rf target/classes target/res target/r target/aar
mkdir -p target/classes target/r target/aar
cp -r src/main/res target/res
mv target/res/navigation target/res/xml
sed -i 's/@navigation\//@xml\//' target/res/layout/*.xml
resources="-S target/res"
packages=""
for aar in target/dependency/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g; /android:lStar/d' {} +
    resources="$resources -S $dir/res"
  fi
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt p -fm --auto-add-overlay -M src/main/AndroidManifest.xml $resources --extra-packages "${packages#:}" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/r.apk -J target/r
javac -nowarn -d target/classes $(find target/r -name R.java)
