#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR
# (main ones to target/aar-files/main/, test-only ones to target/aar-files/test/).
#  1. unzips each AAR and its classes.jar (and libs/*.jar) into target/classes (test-only AARs:
#     target/test-classes), where javac and Surefire see them;
#  2. runs aapt (Android 10, Debian) over the app's res and every AAR's res: R.java for the app and
#     for each library package (--extra-packages), and target/resources.ap_ for Robolectric.
set -euo pipefail
basedir=$1
target=$2
framework_res=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: run scripts/install-build-deps.sh" >&2; exit 1; }
[ -f "$framework_res" ] || { echo "$framework_res missing: run scripts/install-build-deps.sh" >&2; exit 1; }

extract_classes() { # $1 = unpacked AAR dir, $2 = output class dir
  mkdir -p "$2"
  local jar
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    # exit code 1 is a warning only (Bugly's classes.jar is empty: its classes are in libs/)
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" || [ $? -eq 1 ]; fi
  done
  return 0
}

unpack_aars() { # $1 = main|test
  local f d
  rm -rf "$target/aar/$1"; mkdir -p "$target/aar/$1"
  for f in "$target/aar-files/$1"/*.aar; do
    [ -f "$f" ] || continue
    d="$target/aar/$1/$(basename "$f" .aar)"
    unzip -qo "$f" -d "$d"
    # aapt1 predates the AAPT2 shorthand <id name="x"/>: spell it as an item
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  done
}
unpack_aars main
unpack_aars test

res_args=(-S "$basedir/src/main/res")
packages=()
for aar in "$target"/aar/main/*/; do
  extract_classes "$aar" "$target/classes"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res_args+=(-S "$aar/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in "$target"/aar/test/*/; do
  [ -d "$aar" ] && extract_classes "$aar" "$target/test-classes"
done

gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
# aapt1 refuses file names that are not ASCII (about/公司简介.html): it packs a copy without them,
# and they are added to the package afterwards
assets=(); wide_names=()
if [ -d "$basedir/src/main/assets" ]; then
  rm -rf "$target/assets"; cp -r "$basedir/src/main/assets" "$target/assets"
  while IFS= read -r -d '' f; do wide_names+=("${f#"$target/assets/"}"); rm "$f"; done \
    < <(LC_ALL=C find "$target/assets" -type f -name '*[! -~]*' -print0)
  assets=(-A "$target/assets")
fi
aapt package -f -m --auto-add-overlay \
  -M "$basedir/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" \
  -I "$framework_res" \
  -J "$gen" \
  ${extra:+--extra-packages "$extra"} \
  -F "$target/resources.ap_"
for f in "${wide_names[@]}"; do
  python3 -c 'import sys, zipfile; z = zipfile.ZipFile(sys.argv[1], "a"); z.write(sys.argv[2], "assets/" + sys.argv[3]); z.close()' \
    "$target/resources.ap_" "$basedir/src/main/assets/$f" "$f"
done
echo "aapt: R.java for $(find "$gen" -name R.java | wc -l) packages from $(( ${#res_args[@]} / 2 )) res dirs"
