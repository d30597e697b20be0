# Run by pom.xml: the AARs' classes into target/classes; aapt v1 (which has no res/navigation, no
# <id name/> and no android:lStar) makes R and target/r.apk.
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
perl -0pi -e 's/(    public static final class xml \{.*?\n    \})/$1\n$1/s; s/class xml \{/class navigation {/' target/r/nl/vallelix/kinepolis/R.java
javac -nowarn -d target/classes $(find target/r -name R.java)
