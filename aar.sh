# Unpacks the AARs, adds Capacitor's sources and links the resources with aapt.
set -e
cd target
c=../node_modules/@capacitor/android/capacitor/src/main
mkdir -p r x
cp -r $c/java/. r
for a in dependency/*.aar; do
  x=x/$(basename $a .aar)
  unzip -qo $a -d $x
  unzip -qo $x/classes.jar -d classes
  if [ -d $x/res/values ]; then
    sed -i 's/<id name=/<item type="id" name=/' $x/res/values/values.xml
    res="$res -S $x/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml)"
  fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml -S ../src/main/res -S $c/res $res \
  -A ../src/main/assets -A $c/assets -I /usr/share/android-framework-res/framework-res.apk -F app.apk -J r \
  --custom-package com.getcapacitor.android --extra-packages ${pkgs#:}
