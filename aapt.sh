#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after dependency:copy-dependencies
# has copied every AAR into target/aars/.
#  1. unpacks each AAR and extracts its classes.jar (+ libs/*.jar) into target/classes
#  2. compiles app + AAR resources with Debian's aapt -> target/resources.apk and R.java for the app
#     and every library package (same ids), except the packages whose R is in src/main/java
#  3. writes com/android/tools/test_config.properties for Robolectric into target/test-classes
set -euo pipefail
BASE=$1
T=$BASE/target
FW=/usr/share/android-framework-res/framework-res.apk
HANDWRITTEN_R=" androidx.cardview androidx.recyclerview "
GEN=$T/generated-sources/r
mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

res=(-S "$BASE/src/main/res")
pkgs=()
for aar in "$T"/aars/*.aar; do
  d=${aar%.aar}/
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  # AGP-written values that the old aapt rejects: <id name=".."/> and formats re-declared on android: attrs
  [ -d "${d}res" ] && find "${d}res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
  # forward references to ids declared later in the same layout
  [ -d "${d}res" ] && find "${d}res" -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    res+=(-S "${d}res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n1)
    case "$HANDWRITTEN_R" in *" $pkg "*) ;; *) pkgs+=("$pkg") ;; esac
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" "${res[@]}" \
  -J "$GEN" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$T/resources.apk"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.apk
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.zalvevel.MahaBTE
PROPS
