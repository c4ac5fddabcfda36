#!/bin/sh
# Run by Maven in generate-sources, after the .aar libraries are copied to target/aars:
# unpacks each library's classes into target/classes (javac cannot read an .aar), then compiles
# the libraries' and the app's resources with Debian's aapt2 and links them into
# target/resources.ap_ (read by Robolectric) and the R classes of the app and of every library.
set -e
out=target
gen=$out/generated-sources/r
rm -rf $out/aar $out/res $gen
mkdir -p $out/aar $out/res $out/classes $gen
libs=""
packages=""
for aar in $out/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar/$name
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d $out/classes
    fi
    if [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o "$out/res/$name.zip"
        libs="$libs -R $out/res/$name.zip"
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$package"
done
aapt2 compile --dir src/main/res -o $out/res/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml $libs -R $out/res/app.zip --auto-add-overlay \
    --java $gen --extra-packages "$packages" -A src/main/assets -o $out/resources.ap_
