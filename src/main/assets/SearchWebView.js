// Text options of the reader, called by ReaderActivity through javascript: URLs.
function MyApp_changeFontSize(size) {
    document.body.style.fontSize = size;
}

function MyApp_changeToBlack() {
    document.body.style.backgroundColor = '#000000';
    document.body.style.color = '#FFFFFF';
}

function MyApp_changeToWhite() {
    document.body.style.backgroundColor = '#FFFFFF';
    document.body.style.color = '#000000';
}
