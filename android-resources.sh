# Run by pom.xml: AAR classes and R (from aapt v1, which reads no <id name/> or lStar).
set -e
rm -rf target/classes target/r
mkdir -p target/classes target/r
resources="-S src/main/res"
packages=""
for aar in target/dependency/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
  [ ! -d "$dir/res" ] || resources="$resources -S $dir/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
find target/dependency -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g; /android:lStar/d' {} +
aapt p -fm --auto-add-overlay -M src/main/AndroidManifest.xml $resources --extra-packages "${packages#:}" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/r.apk -J target/r
javac -nowarn -d target/classes $(find target/r -name R.java)
