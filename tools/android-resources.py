#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run by pom.xml before compiling.

Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,all}, puts their classes
on the class paths (target/classes, or target/test-classes for the test-only ones), rewrites the
libraries' resources so that Debian's aapt (v1, framework API 29) accepts them, and links them with
the app's: R.java for the app and every library package into target/generated-sources/r, and the
binary resources and merged manifest that Robolectric loads (target/test-classes/com/android/tools/
test_config.properties).
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

PACKAGE = "com.prinetro.pocketbracket"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

target = os.path.abspath(sys.argv[1])
root = os.path.dirname(target)
main_aars = set(os.listdir(f"{target}/aar/main"))
unpacked = f"{target}/aar/unpacked"


def extract_jar(jar, out):
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            if not entry.endswith("/") and entry != "META-INF/MANIFEST.MF":
                z.extract(entry, out)


def api_level_above_29(dirname):
    return any(re.fullmatch(r"v(\d+)", q) and int(q[1:]) > 29 for q in dirname.split("-")[1:])


def rewrite_values(text):
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item name="\1" type="id"/>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    return text, macros


def rewrite_res(res):
    for d in os.listdir(res):
        if api_level_above_29(d):
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    files = glob.glob(f"{res}/*/*.xml")
    for f in files:
        text = open(f, encoding="utf-8").read()
        if os.path.basename(os.path.dirname(f)).startswith("values"):
            text, found = rewrite_values(text)
            macros.update(found)
        text = "\n".join(l for l in text.split("\n") if "android:lStar" not in l)
        text = text.replace('"@id/', '"@+id/') if "/layout" in f else text
        open(f, "w", encoding="utf-8").write(text)
    if macros:
        for f in files:
            text = open(f, encoding="utf-8").read()
            new = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
            if new != text:
                open(f, "w", encoding="utf-8").write(new)


def unpack():
    stamp = f"{unpacked}/.done"
    if os.path.exists(stamp):
        return
    shutil.rmtree(unpacked, ignore_errors=True)
    for name in sorted(os.listdir(f"{target}/aar/all")):
        dest = f"{unpacked}/{name[:-4]}"
        with zipfile.ZipFile(f"{target}/aar/all/{name}") as z:
            z.extractall(dest)
        out = f"{target}/classes" if name in main_aars else f"{target}/test-classes"
        for jar in glob.glob(f"{dest}/classes.jar") + glob.glob(f"{dest}/libs/*.jar"):
            extract_jar(jar, out)
        if os.path.isdir(f"{dest}/res"):
            rewrite_res(f"{dest}/res")
    open(stamp, "w").close()


def library_package(dest):
    manifest = open(f"{dest}/AndroidManifest.xml", encoding="utf-8").read()
    return re.search(r'package="([^"]+)"', manifest).group(1)


def link():
    libraries = [f"{unpacked}/{n[:-4]}" for n in sorted(main_aars)]
    res_dirs = [d + "/res" for d in libraries if os.path.isdir(d + "/res")]
    packages = sorted({library_package(d) for d in libraries
                       if os.path.exists(d + "/R.txt") and os.path.getsize(d + "/R.txt") > 0})
    r_dir = f"{target}/generated-sources/r"
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", f"{root}/src/main/AndroidManifest.xml", "-S", f"{root}/src/main/res"]
    for d in res_dirs:
        command += ["-S", d]
    command += ["-I", FRAMEWORK, "-J", r_dir, "--extra-packages", ":".join(packages),
                "-F", f"{target}/resources.ap_"]
    subprocess.run(command, check=True)
    # aapt v1 drops android:lStar (API 31), which androidx.core still looks up by index.
    core_r = f"{r_dir}/androidx/core/R.java"
    text = open(core_r, encoding="utf-8").read()
    index = re.search(r"int ColorStateListItem_lStar\s*=\s*(\d+);", text).group(1)
    text = text.replace("public static final int ColorStateListItem_lStar",
                        f"public static final int ColorStateListItem_android_lStar={index};\n"
                        "        public static final int ColorStateListItem_lStar", 1)
    open(core_r, "w", encoding="utf-8").write(text)


def robolectric_config():
    manifest = open(f"{root}/src/main/AndroidManifest.xml", encoding="utf-8").read()
    # ui-test-manifest's activity, which createComposeRule() starts.
    merged = manifest.replace("</application>",
                              '    <activity android:name="androidx.activity.ComponentActivity"/>\n'
                              "    </application>")
    open(f"{target}/AndroidManifest-merged.xml", "w", encoding="utf-8").write(merged)
    config = f"{target}/test-classes/com/android/tools"
    os.makedirs(config, exist_ok=True)
    open(f"{config}/test_config.properties", "w").write(
        f"android_merged_manifest={target}/AndroidManifest-merged.xml\n"
        f"android_resource_apk={target}/resources.ap_\n"
        f"android_custom_package={PACKAGE}\n")


unpack()
link()
robolectric_config()
