#!/bin/sh
# Links the app's res/ with the unpacked AARs' res against Debian's framework-res.apk (API 29):
# writes R.java for the app and every package named in $3 into $1, and the resource table to $2.
# The code's R packages were shortened one package at a time, so a name can mean another resource in each: a
# resource that a second package names is written as <package's last part>_<name> (player_b), and that
# package's R.java then gets the prefixed resource's value under the code's short name (com.galvivo.player.R.layout.b).
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
libs=""
for d in "$root"/aars/target/unpacked/*/res; do libs="$libs -S $d"; done
mkdir -p "$1"
aapt package -f -m --auto-add-overlay -J "$1" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" $libs -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$3" -F "$2"
for pkg in $(echo "$3" | tr ':' ' '); do
    case $pkg in com.galvivo.*|com.wilbur.*) ;; *) continue ;; esac
    r="$1/$(echo "$pkg" | tr . /)/R.java"
    awk -v p="${pkg##*.}_" '
        / class [A-Za-z]+ \{/ { cls = $5 }
        { n = $5; sub(/=.*/, "", n); v = $5; sub(/^[^=]*=/, "", v) }
        NR == FNR { k = substr(n, length(p) + 1); if ($4 == "int" && index(n, p) == 1 && k ~ /^[A-Za-z][A-Za-z]?$/) val[cls, k] = v; next }
        $4 == "int" && ((cls, n) in val) { sub(/=.*/, "=" val[cls, n]) }
        { print }' "$r" "$r" > "$r.tmp"
    mv "$r.tmp" "$r"
done
