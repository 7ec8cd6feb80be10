#!/bin/sh
# Links the app's res/ with the unpacked AARs' res against Debian's framework-res.apk (API 29):
# writes R.java for the app and every package named in $3 into $1, and the resource table to $2.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
libs=""
for d in "$root"/aars/target/unpacked/*/res; do libs="$libs -S $d"; done
mkdir -p "$1"
exec aapt package -f -m --auto-add-overlay -J "$1" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" $libs -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$3" -F "$2"
