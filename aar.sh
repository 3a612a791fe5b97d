# Build step: unpacks each AAR that Maven resolved (given as arguments), puts its classes into
# target/classes and compiles the app's and the libraries' resources with aapt into R and target/r.apk.
set -e
mkdir -p target/aar target/r target/classes
cd target
n=0; res=""; pkgs=""
for f in "$@"; do
  n=$((n + 1)); d=aar/$n; mkdir -p $d; unzip -qo "$f" -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  if [ -d $d/res ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)"
  fi
done
aapt p -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F r.apk --extra-packages ${pkgs#:}
javac -nowarn -d classes $(find r -name R.java)
